/*
 * Places orders and lists them through OrderApi on the IO dispatcher, using the same three-way
 * outcome as the cart and comment repositories. It returns data on full success, the server's
 * message on a rejected 2xx, and HTTP Error plus the code otherwise.
 */
package com.peldatix.app.data.repository

import com.peldatix.app.data.remote.OrderApi
import com.peldatix.app.domain.model.CreateOrderRequest
import com.peldatix.app.domain.model.OrderResponse
import com.peldatix.app.domain.repository.OrderRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OrderRepositoryImpl @Inject constructor(
    private val orderApi: OrderApi
) : OrderRepository {

    /**
     * The request is forwarded unchanged, and the created order comes back from the server.
     */
    override suspend fun createOrder(request: CreateOrderRequest): Result<OrderResponse> = withContext(Dispatchers.IO) {
        try {
            val response = orderApi.createOrder(request)
            val body = response.body()
            if (response.isSuccessful && body?.success == true && body.data != null) {
                Result.success(body.data)
            } else if (response.isSuccessful) {
                Result.failure(Exception(body?.message ?: "Failed to place order"))
            } else {
                Result.failure(Exception("HTTP Error: ${response.code()}"))
            }
        } catch (e: Exception) {
            // A thrown exception, such as a timeout, becomes the failure instead of propagating.
            Result.failure(e)
        }
    }

    override suspend fun getOrders(): Result<List<OrderResponse>> = withContext(Dispatchers.IO) {
        try {
            val response = orderApi.getOrders()
            val body = response.body()
            if (response.isSuccessful && body?.success == true && body.data != null) {
                // Only the content list is returned; any paging data in the body is dropped.
                Result.success(body.data.content)
            } else if (response.isSuccessful) {
                Result.failure(Exception(body?.message ?: "Failed to load orders"))
            } else {
                Result.failure(Exception("HTTP Error: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
