/*
 * Turns a product list into lazy list rows, each a dark rounded Surface holding a
 * ProductBagItemCard. Because the class is itself a LazyListScope function, a caller can hand an
 * instance to a lazy list as its content block. Pin state, RTL and live flags pass straight
 * through to each card.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Product rows of the seller studio product bag sheet; the pinned product gets a gold border. */
internal class SellerStudioProductBagSheetItems(
    private val products: List<SellerProductItem>,
    private val pinnedProduct: SellerProductItem?,
    private val onPinProduct: (SellerProductItem) -> Unit,
    private val isRtl: Boolean,
    private val isLive: Boolean
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Rows are keyed by product id, so ids must be unique in the list, since lazy lists reject
        // duplicate keys.
        scope.items(
            count = products.size,
            key = { index -> products[index].id },
            contentType = { null }
        ) { index ->
            val product = products[index]
            // Pin status is decided by id alone, so an edited copy of the pinned product still
            // shows as pinned.
            val isPinned = pinnedProduct?.id == product.id
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(14.dp),
                color = Color(0xFF1E293B),
                border = BorderStroke(1.dp, if (isPinned) GoldAccent else Color.White.copy(alpha = 0.10f))
            ) {
                // Pin actions inside the card go through onPinProduct.
                ProductBagItemCard(
                    product = product,
                    pinnedProduct = pinnedProduct,
                    onPinProduct = onPinProduct,
                    isRtl = isRtl,
                    isLive = isLive
                )
            }
        }
    }
}
