/*
 * Shows the featured products from the home UI state in a lazy grid item, sending wishlist and
 * cart actions to HomeViewModel and product taps to the caller.
 */
package com.peldatix.app.presentation.home

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Suppress("T_STYLE_BASELINE_NULLCHECK", "FUNCTION_NAME_NON_PACKAGE_STYLE")
@Composable
internal fun LazyGridItemScope.TopFeaturedProductsItemContent(
    isAr: Boolean,
    uiState: State<HomeUiState>,
    onProductClick: (Long) -> Unit,
    viewModel: HomeViewModel,
) {
    // Reading uiState.value during composition subscribes this item to the state, so a new
    // featured list recomposes it.
    val topFeaturedProducts = uiState.value.featuredProducts

    // Wishlist and cart actions call the view model with the value the showcase hands back; only
    // product clicks leave through the caller's callback.
    TopFeaturedProductsShowcase(
        topFeaturedProducts = topFeaturedProducts,
        isAr = isAr,
        // Reads the current state on every call so the wishlist stays up to date.
        isInWishlist = { uiState.value.wishlist.contains(it) },
        onToggleWishlist = { viewModel.toggleWishlist(it) },
        onAddToCart = { viewModel.addToCart(it) },
        onProductClick = onProductClick,
    )
}
