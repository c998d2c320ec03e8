/*
 * Immutable cart screen state: by default nothing is loading, there is no cart or error, and
 * prices show "$".
 */
package com.peldatix.app.presentation.cart

import com.peldatix.app.domain.model.CartResponse

data class CartUiState(
    val isLoading: Boolean = false,
    val cart: CartResponse? = null,
    val error: String? = null,
    val currencySymbol: String = "$",
    val variantAttributes: Map<Long, String> = emptyMap()
)
