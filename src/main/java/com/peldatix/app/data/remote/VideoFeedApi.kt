/*
 * Declares the Retrofit calls that load the video feed as a single list and toggle the like on a
 * video.
 */
package com.peldatix.app.data.remote

import com.peldatix.app.domain.model.ApiResponse
import com.peldatix.app.domain.model.VideoFeedItem
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface VideoFeedApi {
    @GET("api/v1/feed")
    suspend fun getVideoFeed(): Response<ApiResponse<List<VideoFeedItem>>>

    /**
     * The same POST is used to both like and unlike, and the reply carries a Boolean in the
     * envelope.
     */
    @POST("api/v1/videos/{videoId}/like")
    suspend fun toggleLike(@Path("videoId") videoId: Long): Response<ApiResponse<Boolean>>
}
