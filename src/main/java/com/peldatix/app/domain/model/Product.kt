/*
 * Describes a product where only id is required, and every other field is nullable.
 */
package com.peldatix.app.domain.model

data class Product(
    val id: Long,
    val name: String?,
    val nameAr: String? = null,
    val nameEn: String? = null,
    val price: Double? = null,
    val compareAtPrice: Double? = null,
    val primaryImageUrl: String? = null,
    val videoUrl: String? = null,
    val images: List<String>? = null,
    val categoryName: String? = null,
    val featured: Boolean? = false,
    val viewCount: Long? = 0,
    val badgeText: String? = null,
    val discountBadge: String? = null,
    val basePrice: Double? = null,
    val salePrice: Double? = null,
    val stockQuantity: Int? = null
)
