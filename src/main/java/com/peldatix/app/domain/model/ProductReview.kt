/*
 * Domain model for a single review of one product.
 */
package com.peldatix.app.domain.model

/**
 * Only comment, language and createdAt may be null.
 */
data class ProductReview(
    val id: Long,
    val productId: Long,
    val userId: Long,
    val userName: String,
    val rating: Int,
    val comment: String?,
    val verified: Boolean,
    val language: String?,
    val createdAt: String?,
)
