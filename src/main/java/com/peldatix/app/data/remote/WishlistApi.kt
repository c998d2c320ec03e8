/*
 * Declares the Retrofit calls that read, add to and remove from the wishlist. Each call returns
 * the wishlist as a list of Long ids.
 */
package com.peldatix.app.data.remote

import com.peldatix.app.domain.model.ApiResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface WishlistApi {
    @GET("api/v1/wishlist")
    suspend fun getWishlist(): Response<ApiResponse<List<Long>>>

    /**
     * Adding sends a string-to-Long map body, while removing puts the product id in the path.
     */
    @POST("api/v1/wishlist")
    suspend fun addToWishlist(@Body payload: Map<String, Long>): Response<ApiResponse<List<Long>>>

    @DELETE("api/v1/wishlist/{productId}")
    suspend fun removeFromWishlist(@Path("productId") productId: Long): Response<ApiResponse<List<Long>>>
}
