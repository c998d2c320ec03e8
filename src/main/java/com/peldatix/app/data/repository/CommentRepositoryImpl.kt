/*
 * Fetches a page of a video's comments and posts new ones through VideoCommentApi. Each call runs
 * on the IO dispatcher and is folded into a Result. Nothing is cached, so every call goes to the
 * server.
 */
package com.peldatix.app.data.repository

import com.peldatix.app.data.remote.VideoCommentApi
import com.peldatix.app.domain.model.CommentResponse
import com.peldatix.app.domain.model.CreateCommentRequest
import com.peldatix.app.domain.model.PaginationResponse
import com.peldatix.app.domain.repository.CommentRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CommentRepositoryImpl @Inject constructor(
    private val videoCommentApi: VideoCommentApi
) : CommentRepository {

    override suspend fun getComments(videoId: Long, page: Int, size: Int): Result<PaginationResponse<CommentResponse>> =
        withContext(Dispatchers.IO) {
            try {
                val response = videoCommentApi.getComments(videoId, page, size)
                val body = response.body()
                // A 2xx with success false or no data fails with the server's message or the
                // fallback text; a non-2xx fails as HTTP Error plus the code, for example HTTP
                // Error: 500.
                if (response.isSuccessful && body?.success == true && body.data != null) {
                    Result.success(body.data)
                } else if (response.isSuccessful) {
                    Result.failure(Exception(body?.message ?: "Failed to load comments"))
                } else {
                    Result.failure(Exception("HTTP Error: ${response.code()}"))
                }
            } catch (e: Exception) {
                // Network and parsing exceptions are not rethrown but returned as the failure.
                Result.failure(e)
            }
        }

    override suspend fun addComment(videoId: Long, text: String): Result<CommentResponse> = withContext(Dispatchers.IO) {
        try {
            // The request body holds only the text; the video id is passed as a separate argument.
            val response = videoCommentApi.addComment(videoId, CreateCommentRequest(text))
            val body = response.body()
            if (response.isSuccessful && body?.success == true && body.data != null) {
                Result.success(body.data)
            } else if (response.isSuccessful) {
                Result.failure(Exception(body?.message ?: "Failed to add comment"))
            } else {
                Result.failure(Exception("HTTP Error: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
