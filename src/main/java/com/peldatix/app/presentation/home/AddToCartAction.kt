/*
 * Both helpers call HomeViewModel.addToCart with only the product id. The extension only wraps
 * that call in a returned lambda, so nothing is added until that lambda is invoked.
 */
package com.peldatix.app.presentation.home

import com.peldatix.app.domain.model.Product

private fun AddToCartAction(viewModel: HomeViewModel, product: Product) {
    viewModel.addToCart(product.id)
}

/** Action to add product to cart */
internal fun HomeViewModel.addToCartAction(product: Product): () -> Unit = {
    addToCart(product.id)
}
