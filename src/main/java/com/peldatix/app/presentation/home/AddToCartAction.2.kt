package com.peldatix.app.presentation.home

import com.peldatix.app.domain.model.Product

/** Action to add product to cart */
internal fun HomeViewModel.addToCartAction(product: Product): () -> Unit = {
    addToCart(product.id)
}
