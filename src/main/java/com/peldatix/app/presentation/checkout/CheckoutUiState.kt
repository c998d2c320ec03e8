/*
 * Models checkout screen state: flags, order response, error, cart items and total.
 */
package com.peldatix.app.presentation.checkout

import com.peldatix.app.domain.model.CartItem
import com.peldatix.app.domain.model.OrderResponse

/**
 * Defaults give an idle, empty checkout with no order or error.
 */
data class CheckoutUiState(
    val isLoading: Boolean = false,
    val isSuccess: Boolean = false,
    val orderResponse: OrderResponse? = null,
    val error: String? = null,
    val cartItems: List<CartItem> = emptyList(),
    val totalAmount: Double = 0.0
)
