/*
 * Declares the Retrofit calls for posting a comment on a video and reading its comments one page
 * at a time. Both wrap their results in ApiResponse inside a Retrofit Response. The list call
 * nests a PaginationResponse of comments.
 */
package com.peldatix.app.data.remote

import com.peldatix.app.domain.model.ApiResponse
import com.peldatix.app.domain.model.CommentResponse
import com.peldatix.app.domain.model.CreateCommentRequest
import com.peldatix.app.domain.model.PaginationResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface VideoCommentApi {
    @POST("api/v1/videos/{videoId}/comments")
    suspend fun addComment(
        @Path("videoId") videoId: Long,
        @Body request: CreateCommentRequest
    ): Response<ApiResponse<CommentResponse>>

    /**
     * Defaults to the first page (index 0) with twenty comments.
     */
    @GET("api/v1/videos/{videoId}/comments")
    suspend fun getComments(
        @Path("videoId") videoId: Long,
        @Query("page") page: Int = 0,
        @Query("size") size: Int = 20
    ): Response<ApiResponse<PaginationResponse<CommentResponse>>>
}
