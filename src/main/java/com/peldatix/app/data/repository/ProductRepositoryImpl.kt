/*
 * Wraps ProductApi for product pages, reviews, seller analytics, eco data, search and stock, each
 * on the IO dispatcher. Every method returns data only when the status is 2xx, success is true and
 * data is present; otherwise the shared failure helper picks the message. Only product details
 * keep a JSON copy in the cache folder, written with the injected Gson and read back only when the
 * network call throws.
 */
package com.peldatix.app.data.repository

import android.content.Context
import com.google.gson.Gson
import com.peldatix.app.data.remote.ProductApi
import com.peldatix.app.domain.model.EcoTransparency
import com.peldatix.app.domain.model.Product
import com.peldatix.app.domain.model.ProductDetail
import com.peldatix.app.domain.model.ProductReview
import com.peldatix.app.domain.model.ProductReviewRequestDto
import com.peldatix.app.domain.model.ProductReviewStats
import com.peldatix.app.domain.repository.ProductRepository
import com.peldatix.app.presentation.seller.ProductAnalyticsData
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

class ProductRepositoryImpl @Inject constructor(
    private val productApi: ProductApi,
    private val gson: Gson,
    @ApplicationContext private val context: Context
) : ProductRepository {

    /**
     * A product read from the server is kept in the cache folder; when the network call throws,
     * the kept copy is served instead.
     */
    override suspend fun getProductDetails(id: Long): Result<ProductDetail> = withContext(Dispatchers.IO) {
        // One file per product, such as product_42.json for id 42, overwritten on each successful
        // load.
        val cacheFile = java.io.File(context.cacheDir, "product_$id.json")
        try {
            val response = productApi.getProductDetails(id)
            val body = response.body()
            if (response.isSuccessful && body?.success == true && body.data != null) {
                try {
                    // A failed write is only logged; the fresh data is still returned.
                    cacheFile.writeText(gson.toJson(body.data))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                Result.success(body.data)
            } else {
                // A rejected or non-2xx response does not fall back to the cache; only a thrown
                // exception does.
                failure(response, body?.message, "Failed to load product")
            }
        } catch (e: Exception) {
            // A missing or unparsable file yields null, and then the original network exception is
            // returned.
            val cached = try {
                if (cacheFile.exists()) gson.fromJson(cacheFile.readText(), ProductDetail::class.java) else null
            } catch (cacheEx: Exception) {
                null
            }
            if (cached != null) Result.success(cached) else Result.failure(e)
        }
    }

    /**
     * Page and size go straight to the server; no bounds are checked here.
     */
    override suspend fun getProductReviews(id: Long, page: Int, size: Int): Result<List<ProductReview>> = withContext(Dispatchers.IO) {
        try {
            val response = productApi.getProductReviews(id, page, size)
            val body = response.body()
            if (response.isSuccessful && body?.success == true && body.data != null) {
                // Only the page content is returned, here and in search.
                Result.success(body.data.content)
            } else {
                failure(response, body?.message, "Failed to load reviews")
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Review stats come back whole, without paging.
     */
    override suspend fun getProductReviewStats(id: Long): Result<ProductReviewStats> = withContext(Dispatchers.IO) {
        try {
            val response = productApi.getProductReviewStats(id)
            val body = response.body()
            if (response.isSuccessful && body?.success == true && body.data != null) {
                Result.success(body.data)
            } else {
                failure(response, body?.message, "Failed to load review stats")
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun submitProductReview(id: Long, userId: Long, userName: String, rating: Int, comment: String): Result<ProductReview> =
        withContext(Dispatchers.IO) {
            try {
                // The device's language code, such as en or ar, is sent with the rating and
                // comment.
                val request = ProductReviewRequestDto(rating, comment, Locale.getDefault().language)
                // The user id and name are passed beside the request body, not inside it.
                val response = productApi.submitProductReview(id, userId, userName, request)
                val body = response.body()
                if (response.isSuccessful && body?.success == true && body.data != null) {
                    Result.success(body.data)
                } else {
                    failure(response, body?.message, "Failed to submit review")
                }
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    /**
     * Returns the seller-side analytics model from the presentation layer.
     */
    override suspend fun getProductAnalytics(id: Long): Result<ProductAnalyticsData> = withContext(Dispatchers.IO) {
        try {
            val response = productApi.getProductAnalytics(id)
            val body = response.body()
            if (response.isSuccessful && body?.success == true && body.data != null) Result.success(body.data)
            else failure(response, body?.message, "Failed to load product analytics")
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun getEcoTransparency(id: Long): Result<EcoTransparency> = withContext(Dispatchers.IO) {
        try {
            val response = productApi.getEcoTransparency(id)
            val body = response.body()
            if (response.isSuccessful && body?.success == true && body.data != null) Result.success(body.data)
            else failure(response, body?.message, "Failed to load eco transparency")
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun searchProducts(query: String?, categoryId: Long?): Result<List<Product>> = withContext(Dispatchers.IO) {
        try {
            // A blank query, such as three spaces, is sent as null, so the search rests on the
            // category alone.
            val response = productApi.searchProducts(query?.takeIf { it.isNotBlank() }, categoryId)
            val body = response.body()
            if (response.isSuccessful && body?.success == true && body.data != null) {
                Result.success(body.data.content)
            } else {
                failure(response, body?.message, "Failed to search products")
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Returns the product as the server updated it.
     */
    override suspend fun updateStock(productId: Long, quantity: Int): Result<Product> = withContext(Dispatchers.IO) {
        try {
            // The body is a one-key map, such as quantity to 5.
            val response = productApi.updateStock(productId, mapOf("quantity" to quantity))
            val body = response.body()
            if (response.isSuccessful && body?.success == true && body.data != null) {
                Result.success(body.data)
            } else {
                failure(response, body?.message, "Failed to update stock")
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Generic, so each method can return it as its own Result type. A 2xx reaching here means the
     * body was rejected, so the server's message or the fallback is used; any other status
     * becomes, for example, HTTP Error: 401.
     */
    private fun <T> failure(response: Response<*>, message: String?, fallback: String): Result<T> =
        if (response.isSuccessful) Result.failure(Exception(message ?: fallback))
        else Result.failure(Exception("HTTP Error: ${response.code()}"))
}
