/*
 * Declares fetching the video feed, reading a nullable cached copy synchronously, and toggling a
 * like that returns a Boolean.
 */
package com.peldatix.app.domain.repository

import com.peldatix.app.domain.model.VideoFeedItem

interface VideoFeedRepository {
    suspend fun getVideoFeed(): Result<List<VideoFeedItem>>
    fun getCachedVideoFeed(): List<VideoFeedItem>?
    suspend fun toggleLike(videoId: Long): Result<Boolean>
}
