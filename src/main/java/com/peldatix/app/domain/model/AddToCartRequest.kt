package com.peldatix.app.domain.model

/**
 * Request to add item to cart
 */
data class AddToCartRequest(
    val productId: Long,
    val quantity: Int,
    val imageUrl: String? = null,
    val productName: String? = null,
    val attributes: Map<String, String>? = null
)
