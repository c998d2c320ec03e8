/*
 * Declares product detail, reviews, review stats, analytics, eco data, search and stock updates;
 * each suspend call returns its value inside a Result.
 */
package com.peldatix.app.domain.repository

import com.peldatix.app.domain.model.EcoTransparency
import com.peldatix.app.domain.model.Product
import com.peldatix.app.domain.model.ProductDetail
import com.peldatix.app.domain.model.ProductReview
import com.peldatix.app.domain.model.ProductReviewStats
import com.peldatix.app.presentation.seller.ProductAnalyticsData

interface ProductRepository {
    suspend fun getProductDetails(id: Long): Result<ProductDetail>
    /**
     * Callers that omit paging pass page 0 with size 10.
     */
    suspend fun getProductReviews(id: Long, page: Int = 0, size: Int = 10): Result<List<ProductReview>>
    suspend fun getProductReviewStats(id: Long): Result<ProductReviewStats>
    suspend fun submitProductReview(id: Long, userId: Long, userName: String, rating: Int, comment: String): Result<ProductReview>
    suspend fun getProductAnalytics(id: Long): Result<ProductAnalyticsData>
    suspend fun getEcoTransparency(id: Long): Result<EcoTransparency>
    /**
     * query is nullable and categoryId defaults to null, so either search argument may be left
     * out.
     */
    suspend fun searchProducts(query: String?, categoryId: Long? = null): Result<List<Product>>
    suspend fun updateStock(productId: Long, quantity: Int): Result<Product>
}
