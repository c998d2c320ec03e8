/*
 * Fills a LazyColumn with one SupplierProductCard for each supplier product, and the class itself
 * is the content lambda. A card's inquire action stores its product in selectedProductForInquiry.
 * Its selection action passes the product id to onProductSelected.
 */
package com.peldatix.app.presentation.sourcing

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState

internal class SupplierListContent(
    private val supplierProducts: MutableState<List<SupplierProductItem>>,
    private val isRtl: Boolean,
    private val onProductSelected: (Long) -> Unit,
    private val selectedProductForInquiry: MutableState<SupplierProductItem?>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // Items are keyed by product id, so two products with the same id would make the lazy list
        // throw.
        lazyColumn.items(
            supplierProducts.value,
            key = { it.id },
        ) { prod ->
            val onProductSelectedLocal = onProductSelected
            // Storing prod here marks it as the product the inquiry form submits for.
            val onInquire = { selectedProductForInquiry.value = prod }
            SupplierProductCard(
                product = prod,
                isRtl = isRtl,
                onInquire = onInquire,
                onSelected = { onProductSelectedLocal(prod.id) },
            )
        }
    }
}
