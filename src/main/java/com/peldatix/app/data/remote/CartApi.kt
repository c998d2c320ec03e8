/*
 * Declares the Retrofit cart calls. Every call, including removal and quantity change, returns the
 * whole updated CartResponse. Callers can therefore replace their cart state from any reply
 * instead of patching it locally.
 */
package com.peldatix.app.data.remote

import com.peldatix.app.domain.model.AddToCartRequest
import com.peldatix.app.domain.model.ApiResponse
import com.peldatix.app.domain.model.CartResponse
import com.peldatix.app.domain.model.UpdateCartItemQuantityRequest

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface CartApi {
    @GET("api/v1/cart")
    suspend fun getCart(): Response<ApiResponse<CartResponse>>

    @POST("api/v1/cart/add")
    suspend fun addToCart(@Body request: AddToCartRequest): Response<ApiResponse<CartResponse>>

    /**
     * Remove and quantity update share the items/{itemId} path and differ only in HTTP method.
     */
    @DELETE("api/v1/cart/items/{itemId}")
    suspend fun removeFromCart(@Path("itemId") itemId: Long): Response<ApiResponse<CartResponse>>

    @PATCH("api/v1/cart/items/{itemId}")
    suspend fun updateCartItemQuantity(
        @Path("itemId") itemId: Long,
        @Body request: UpdateCartItemQuantityRequest
    ): Response<ApiResponse<CartResponse>>
}
