/*
 * Each public method hands its CartApi call to cartCall. cartCall runs it on the IO dispatcher and
 * turns the response into a Result. Only on full success does it publish the returned cart;
 * failures leave cartState untouched.
 */
package com.peldatix.app.data.repository

import android.content.SharedPreferences
import com.peldatix.app.data.remote.CartApi
import com.peldatix.app.domain.model.AddToCartRequest
import com.peldatix.app.domain.model.ApiResponse
import com.peldatix.app.domain.model.CartResponse
import com.peldatix.app.domain.model.UpdateCartItemQuantityRequest
import com.peldatix.app.domain.repository.CartRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * Every cart call returns the whole cart, which replaces cartState on success.
 */
class CartRepositoryImpl @Inject constructor(
    private val cartApi: CartApi,
    @Suppress("unused") private val sharedPreferences: SharedPreferences
) : CartRepository {

    /**
     * Null until the first successful cart call; later calls overwrite it with the server's cart.
     */
    private val _cartState = MutableStateFlow<CartResponse?>(null)
    override val cartState: StateFlow<CartResponse?> = _cartState.asStateFlow()

    override suspend fun getCart(): Result<CartResponse> = cartCall("Failed to load cart") { cartApi.getCart() }

    /**
     * attributes is the chosen variant's label (its attribute values joined by " / ").
     */
    override suspend fun addToCart(productId: Long, quantity: Int, imageUrl: String?, productName: String?, attributes: String?): Result<CartResponse> =
        cartCall("Failed to add to cart") {
            // A null label sends no attribute map; a label such as Red / XL is sent under the
            // single key variant.
            cartApi.addToCart(AddToCartRequest(productId, quantity, imageUrl, productName, attributes?.let { mapOf("variant" to it) }))
        }

    override suspend fun updateCartItemQuantity(itemId: Long, quantity: Int): Result<CartResponse> =
        cartCall("Failed to update quantity") { cartApi.updateCartItemQuantity(itemId, UpdateCartItemQuantityRequest(quantity)) }

    override suspend fun removeFromCart(itemId: Long): Result<CartResponse> =
        cartCall("Failed to remove item") { cartApi.removeFromCart(itemId) }

    /**
     * Success needs a 2xx status, success true and non-null data. A 2xx otherwise fails with the
     * server's message or the given text, any other status fails with, for example, HTTP Error:
     * 404, and a thrown exception is returned as the failure.
     */
    private suspend fun cartCall(failure: String, call: suspend () -> Response<ApiResponse<CartResponse>>): Result<CartResponse> =
        withContext(Dispatchers.IO) {
            try {
                val response = call()
                val body = response.body()
                if (response.isSuccessful && body?.success == true && body.data != null) {
                    // Set before returning, so collectors see the new cart by the time the caller
                    // gets it.
                    _cartState.value = body.data
                    Result.success(body.data)
                } else if (response.isSuccessful) {
                    Result.failure(Exception(body?.message ?: failure))
                } else {
                    Result.failure(Exception("HTTP Error: ${response.code()}"))
                }
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
}
