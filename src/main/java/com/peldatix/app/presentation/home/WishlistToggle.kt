/*
 * Passes the product's id to HomeViewModel.toggleWishlist.
 */
package com.peldatix.app.presentation.home

import com.peldatix.app.domain.model.Product

private fun WishlistToggle(viewModel: HomeViewModel, product: Product) {
    viewModel.toggleWishlist(product.id)
}
