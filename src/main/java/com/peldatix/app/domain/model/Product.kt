package com.peldatix.app.domain.model

/**
 * Only id is non-null. featured and viewCount default to false and 0 but still accept an explicit
 * null.
 */
data class Product(
    val id: Long,
    val name: String?,
    val nameAr: String?,
    val nameEn: String?,
    val price: Double?,
    val compareAtPrice: Double?,
    val primaryImageUrl: String?,
    val videoUrl: String?,
    val images: List<String>? = null,
    val categoryName: String? = null,
    val featured: Boolean? = false,
    val viewCount: Long? = 0,
    val badgeText: String? = null,
    val discountBadge: String? = null,
    val stockQuantity: Int? = null
)
