package com.peldatix.app.presentation.seller

/**
 * nameAr, discountPrice and imageUrl are nullable; callers must handle their absence.
 */
data class SellerProductItem(
    val id: Long,
    val name: String,
    val nameAr: String?,
    val price: Double,
    val discountPrice: Double?,
    val currency: String,
    val category: String,
    val targetMarket: String,
    val audience: String,
    val stockQuantity: Int,
    val approvalStatus: String,
    val viewsCount: Int,
    val imageUrl: String?
)
