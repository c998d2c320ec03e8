/*
 * Declares paged reading of a video's comments and posting a new comment, each returned inside a
 * Result.
 */
package com.peldatix.app.domain.repository

import com.peldatix.app.domain.model.CommentResponse
import com.peldatix.app.domain.model.PaginationResponse

interface CommentRepository {
    suspend fun getComments(videoId: Long, page: Int, size: Int): Result<PaginationResponse<CommentResponse>>
    suspend fun addComment(videoId: Long, text: String): Result<CommentResponse>
}
