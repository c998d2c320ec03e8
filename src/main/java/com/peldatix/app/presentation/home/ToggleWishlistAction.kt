package com.peldatix.app.presentation.home

import com.peldatix.app.domain.model.Product

/** Action to toggle wishlist for a product */
internal fun HomeViewModel.toggleWishlistAction(product: Product): () -> Unit = {
    toggleWishlist(product.id)
}
