/*
 * Declares the Retrofit calls for product data: details, search, review stats, paged reviews,
 * review submission, analytics, eco-transparency and an admin stock update. Each method suspends
 * and returns a Retrofit Response, so HTTP error statuses come back in that object for the caller
 * to check, not as exceptions. Most results arrive inside the shared ApiResponse envelope, while
 * search returns a bare PageResponse.
 */
package com.peldatix.app.data.remote

import com.peldatix.app.domain.model.ApiResponse
import com.peldatix.app.domain.model.Page
import com.peldatix.app.domain.model.EcoTransparency
import com.peldatix.app.domain.model.PageResponse
import com.peldatix.app.domain.model.Product
import com.peldatix.app.domain.model.ProductDetail
import com.peldatix.app.domain.model.ProductReview
import com.peldatix.app.domain.model.ProductReviewRequestDto
import com.peldatix.app.domain.model.ProductReviewStats
import com.peldatix.app.presentation.seller.ProductAnalyticsData
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ProductApi {
    @GET("api/v1/products/{id}")
    suspend fun getProductDetails(@Path("id") id: Long): Response<ApiResponse<ProductDetail>>

    /**
     * Retrofit leaves out a query parameter whose value is null, so passing null for both
     * arguments sends the request with no filters.
     */
    @GET("api/v1/products")
    suspend fun searchProducts(
        @Query("search") query: String?,
        @Query("categoryId") categoryId: Long?
    ): Response<PageResponse<Product>>

    @GET("api/v1/products/{id}/reviews/stats")
    suspend fun getProductReviewStats(@Path("id") id: Long): Response<ApiResponse<ProductReviewStats>>

    /**
     * Paging defaults to the first page (index 0) with ten reviews, so a caller that passes only
     * the id gets reviews 0 to 9.
     */
    @GET("api/v1/products/{id}/reviews")
    suspend fun getProductReviews(
        @Path("id") id: Long,
        @Query("page") page: Int = 0,
        @Query("size") size: Int = 10
    ): Response<ApiResponse<Page<ProductReview>>>

    /**
     * The user's id and name travel as headers, not in the request body, so callers must provide
     * both for every submission.
     */
    @POST("api/v1/products/{id}/reviews")
    suspend fun submitProductReview(
        @Path("id") id: Long,
        @Header("X-User-Id") userId: Long,
        @Header("X-User-Name") userName: String,
        @Body request: ProductReviewRequestDto
    ): Response<ApiResponse<ProductReview>>

    @GET("api/v1/products/{id}/analytics")
    suspend fun getProductAnalytics(@Path("id") id: Long): Response<ApiResponse<ProductAnalyticsData>>

    @GET("api/v1/products/{id}/eco-transparency")
    suspend fun getEcoTransparency(@Path("id") id: Long): Response<ApiResponse<EcoTransparency>>

    /**
     * The stock change is sent as a string-to-integer map body, and the server answers with the
     * updated product.
     */
    @PATCH("api/v1/admin/products/{productId}/stock")
    suspend fun updateStock(@Path("productId") productId: Long, @Body body: Map<String, Int>): Response<ApiResponse<Product>>
}
