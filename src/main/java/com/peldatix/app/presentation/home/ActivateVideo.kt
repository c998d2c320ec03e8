/*
 * Sets the shared active-video state to the given product, so whatever reads activeVideoProduct
 * sees this product as active.
 */
package com.peldatix.app.presentation.home

import androidx.compose.runtime.MutableState
import com.peldatix.app.domain.model.Product

private fun ActivateVideo(product: Product, activeVideoProduct: MutableState<Product?>) {
    activeVideoProduct.value = product
}
