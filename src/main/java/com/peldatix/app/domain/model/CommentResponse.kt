/*
 * Immutable value for one comment on a video, with author id and name.
 */
package com.peldatix.app.domain.model

data class CommentResponse(
    val id: Long,
    val videoId: Long,
    val userId: Long,
    val userName: String,
    val text: String,
    val createdAt: String
)
