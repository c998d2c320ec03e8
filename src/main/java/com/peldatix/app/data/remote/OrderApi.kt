/*
 * Declares Retrofit calls for placing and listing orders; creation wraps the order in ApiResponse
 * while listing returns a PageResponse, so callers unwrap the two results differently.
 */
package com.peldatix.app.data.remote

import com.peldatix.app.domain.model.ApiResponse
import com.peldatix.app.domain.model.CreateOrderRequest
import com.peldatix.app.domain.model.OrderResponse
import com.peldatix.app.domain.model.PageResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Retrofit Service interface for Orders
 */
interface OrderApi {
    @POST("api/v1/orders")
    suspend fun createOrder(@Body request: CreateOrderRequest): Response<ApiResponse<OrderResponse>>

    @GET("api/v1/orders")
    suspend fun getOrders(): Response<PageResponse<OrderResponse>>
}
