/*
 * Passes featuredProducts from the home UI state to TopFeaturedProductsShowcase, together with a
 * wishlist check built on the same state. Wishlist toggles and add-to-cart go to HomeViewModel by
 * product id, and product clicks go to the caller's callback.
 */
package com.peldatix.app.presentation.home

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

@Composable
private fun TopFeaturedItemContent(
    isAr: Boolean,
    uiState: State<HomeUiState>,
    onProductClick: (Long) -> Unit,
    viewModel: HomeViewModel,
    scope: LazyGridItemScope
) {
    val topFeaturedProducts = uiState.value.featuredProducts
    // Keyed on the State holder, so the same lambda is kept across recompositions while each call
    // still reads the latest wishlist.
    val isInWishlist = remember(uiState) { { productId: Long -> uiState.value.wishlist.contains(productId) } }
    TopFeaturedProductsShowcase(
        topFeaturedProducts = topFeaturedProducts,
        isAr = isAr,
        isInWishlist = isInWishlist,
        onToggleWishlist = viewModel::toggleWishlist,
        onAddToCart = viewModel::addToCart,
        onProductClick = onProductClick
    )
}
