/*
 * Declares the two suspend Retrofit calls that load home screen categories and products, each
 * returning a paged wrapper inside Response so callers check status first.
 */
package com.peldatix.app.data.remote

import com.peldatix.app.domain.model.Category
import com.peldatix.app.domain.model.PageResponse
import com.peldatix.app.domain.model.Product
import retrofit2.Response
import retrofit2.http.GET

/**
 * Retrofit Service interface for Home screen data
 */
interface HomeApi {
    @GET("api/v1/categories")
    suspend fun getCategories(): Response<PageResponse<Category>>

    @GET("api/v1/products")
    suspend fun getProducts(): Response<PageResponse<Product>>
}
