/*
 * Declares creating an order from a CreateOrderRequest and listing orders, each wrapped in a
 * Result.
 */
package com.peldatix.app.domain.repository

import com.peldatix.app.domain.model.CreateOrderRequest
import com.peldatix.app.domain.model.OrderResponse

interface OrderRepository {
    suspend fun createOrder(request: CreateOrderRequest): Result<OrderResponse>
    suspend fun getOrders(): Result<List<OrderResponse>>
}
