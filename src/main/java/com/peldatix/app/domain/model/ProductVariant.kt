/*
 * Describes one product variant; every field except id is nullable, so callers must handle absent
 * prices, stock, attributes or media.
 */
package com.peldatix.app.domain.model

data class ProductVariant(
    val id: Long,
    val sku: String?,
    val price: Double?,
    val salePrice: Double?,
    val compareAtPrice: Double?,
    val quantity: Int?,
    val isAvailable: Boolean?,
    val attributes: Map<String, String>?,
    val images: List<String>?,
    val videos: List<String>?
)
