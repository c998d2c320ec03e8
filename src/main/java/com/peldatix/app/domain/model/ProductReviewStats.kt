/*
 * Carries aggregate review figures for one product; both distribution maps may be null and need
 * checks before use.
 */
package com.peldatix.app.domain.model

data class ProductReviewStats(
    val productId: Long,
    val averageRating: Double,
    val totalReviews: Long,
    val distribution: Map<Int, Long>?,
    val distributionPercentages: Map<Int, Double>?
)
