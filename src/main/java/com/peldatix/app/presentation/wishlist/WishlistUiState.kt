/*
 * Holds the wishlist screen's loading flag, loaded product details and error message.
 */
package com.peldatix.app.presentation.wishlist

import com.peldatix.app.domain.model.ProductDetail

data class WishlistUiState(
    val isLoading: Boolean = false,
    val products: List<ProductDetail> = emptyList(),
    val error: String? = null
)
