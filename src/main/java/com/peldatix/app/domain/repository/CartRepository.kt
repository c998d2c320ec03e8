/*
 * Declares cart operations that each return the resulting CartResponse inside a Result, alongside
 * cartState, a StateFlow holding the latest cart or null.
 */
package com.peldatix.app.domain.repository

import com.peldatix.app.domain.model.CartResponse
import kotlinx.coroutines.flow.StateFlow

interface CartRepository {
    suspend fun getCart(): Result<CartResponse>
    /**
     * imageUrl, productName and attributes default to null, so callers may pass only the product
     * id and quantity.
     */
    suspend fun addToCart(productId: Long, quantity: Int, imageUrl: String? = null, productName: String? = null, attributes: String? = null): Result<CartResponse>
    suspend fun updateCartItemQuantity(itemId: Long, quantity: Int): Result<CartResponse>
    suspend fun removeFromCart(itemId: Long): Result<CartResponse>
    val cartState: StateFlow<CartResponse?>
}
