/*
 * Fetches the video feed and toggles likes through VideoFeedApi on the IO dispatcher, wrapping
 * each outcome in a Result. A call counts as successful only when the HTTP status is successful,
 * the body's success flag is true and its data is non-null. Otherwise the failure carries the
 * server message or a fixed text. A successful feed is written with Gson to video_feed.json in the
 * cache directory. That file is read back when the feed request throws, and by the plain
 * cached-feed getter.
 */
package com.peldatix.app.data.repository

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.peldatix.app.data.remote.VideoFeedApi
import com.peldatix.app.domain.model.VideoFeedItem
import com.peldatix.app.domain.repository.VideoFeedRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VideoFeedRepositoryImpl @Inject constructor(
    private val videoFeedApi: VideoFeedApi,
    private val gson: Gson,
    @ApplicationContext private val context: Context
) : VideoFeedRepository {

    /**
     * The cache is consulted only when an exception is thrown. An HTTP error or a body with
     * success false returns a failure directly, without reading the file.
     */
    override suspend fun getVideoFeed(): Result<List<VideoFeedItem>> = withContext(Dispatchers.IO) {
        val cacheFile = File(context.cacheDir, "video_feed.json")
        try {
            val response = videoFeedApi.getVideoFeed()
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null && body.success && body.data != null) {
                    // Cache the successful response
                    try {
                        val jsonString = gson.toJson(body.data)
                        // Each success overwrites the whole file. A failed write is only logged,
                        // so the fresh data is still returned.
                        cacheFile.writeText(jsonString)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return@withContext Result.success(body.data)
                } else {
                    return@withContext Result.failure(Exception(body?.message ?: "Failed to load videos"))
                }
            } else {
                return@withContext Result.failure(Exception("HTTP Error: ${response.code()}"))
            }
        } catch (e: Exception) {
             // Fallback to cache if the request fails
             if (cacheFile.exists()) {
                 try {
                     val jsonString = cacheFile.readText()
                     // The anonymous TypeToken subclass keeps the generic element type, so Gson
                     // builds VideoFeedItem objects rather than plain maps.
                     val type = object : TypeToken<List<VideoFeedItem>>() {}.type
                     val cached: List<VideoFeedItem>? = gson.fromJson(jsonString, type)
                     // Gson returns null for empty content, which falls through to the original
                     // exception below.
                     if (cached != null) {
                         return@withContext Result.success(cached)
                     }
                 } catch (cacheEx: Exception) {
                     cacheEx.printStackTrace()
                 }
             }
            return@withContext Result.failure(e)
        }
    }

    /**
     * Follows the same success and failure mapping as the feed call, but no result is cached.
     */
    override suspend fun toggleLike(videoId: Long): Result<Boolean> = withContext(Dispatchers.IO) {
        try {
            val response = videoFeedApi.toggleLike(videoId)
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null && body.success && body.data != null) {
                    return@withContext Result.success(body.data)
                } else {
                    return@withContext Result.failure(Exception(body?.message ?: "Failed to toggle like"))
                }
            } else {
                return@withContext Result.failure(Exception("HTTP Error: ${response.code()}"))
            }
        } catch (e: Exception) {
            return@withContext Result.failure(e)
        }
    }

    /**
     * This is not a suspend function, so the file read runs on the caller's thread. It returns
     * null when the file is missing or cannot be read or parsed.
     */
    override fun getCachedVideoFeed(): List<VideoFeedItem>? {
        val cacheFile = File(context.cacheDir, "video_feed.json")
        if (cacheFile.exists()) {
            try {
                val jsonString = cacheFile.readText()
                val type = object : TypeToken<List<VideoFeedItem>>() {}.type
                return gson.fromJson(jsonString, type)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }
}
