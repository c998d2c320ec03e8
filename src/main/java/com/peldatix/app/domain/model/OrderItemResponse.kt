/*
 * Describes one returned order line with product, quantity, price and optional image.
 */
package com.peldatix.app.domain.model

data class OrderItemResponse(
    val id: Long,
    val productId: Long,
    val productName: String,
    val quantity: Int,
    val price: Double,
    val imageUrl: String? = null
)
