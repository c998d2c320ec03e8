/*
 * Describes one video feed entry with optional linked product details; name and description each
 * have an Ar-suffixed twin.
 */
package com.peldatix.app.domain.model

/**
 * Only id is required; likesCount, commentsCount and hasLiked default to 0, 0 and false but still
 * accept null.
 */
data class VideoFeedItem(
    val id: Long,
    val productId: Long?,
    val categoryId: Long?,
    val title: String?,
    val videoUrl: String?,
    val thumbnail: String?,
    val views: Int?,
    val productName: String?,
    val productNameAr: String?,
    val productPrice: Double?,
    val productImage: String?,
    val description: String?,
    val descriptionAr: String?,
    val likesCount: Int? = 0,
    val commentsCount: Int? = 0,
    val hasLiked: Boolean? = false
)
