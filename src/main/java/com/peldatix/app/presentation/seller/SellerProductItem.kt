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
) {
    /** A discount price below the price makes the product a promotion. */
    val isPromotion: Boolean
        get() = discountPrice != null && discountPrice < price

    /** The discount in whole percent, 0 without a promotion. */
    val promotionDiscountPercentage: Int
        get() = if (isPromotion) ((1 - discountPrice!! / price) * 100).toInt() else 0
}
