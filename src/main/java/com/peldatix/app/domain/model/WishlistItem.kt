/*
 * Links an entry id to a required productId, with optional product name, price and image.
 */
package com.peldatix.app.domain.model

data class WishlistItem(
    val id: Long,
    val productId: Long,
    val productName: String?,
    val productPrice: Double?,
    val productImageUrl: String?
)
