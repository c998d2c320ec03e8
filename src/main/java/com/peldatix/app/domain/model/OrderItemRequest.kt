/*
 * Pairs a product id with the quantity requested of it.
 */
package com.peldatix.app.domain.model

data class OrderItemRequest(
    val productId: Long,
    val quantity: Int
)
