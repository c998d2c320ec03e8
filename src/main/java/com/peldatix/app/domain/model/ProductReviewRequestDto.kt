/*
 * Holds the rating, comment text and language submitted for one product review.
 */
package com.peldatix.app.domain.model

data class ProductReviewRequestDto(
    val rating: Int,
    val comment: String,
    val language: String
)
