/*
 * Loads home-screen categories and products from the home API and keeps a JSON copy of each list
 * in the app cache directory. It also wraps the live-room endpoints of the live API. A successful
 * fetch writes its list to the matching cache file. If the fetch throws, the same file is read
 * back as a fallback, and the synchronous getCached methods read those files directly. Live-room
 * calls run on the IO dispatcher and turn non-2xx responses into failures that carry the HTTP
 * code. getRoomParticipants instead returns a plain list and lets exceptions propagate. Callers
 * share state only through the two cache files and the "override_country" preference.
 */
package com.peldatix.app.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.peldatix.app.data.remote.HomeApi
import com.peldatix.app.data.remote.LiveApi
import com.peldatix.app.domain.model.Category
import com.peldatix.app.domain.model.LiveParticipant
import com.peldatix.app.domain.model.LiveRoom
import com.peldatix.app.domain.model.Product
import com.peldatix.app.domain.repository.HomeRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Hilt injects each dependency. The context is used solely to find cacheDir for the two JSON
 * files.
 */
class HomeRepositoryImpl @Inject constructor(
    private val homeApi: HomeApi,
    private val liveApi: LiveApi,
    private val gson: Gson,
    private val sharedPreferences: SharedPreferences,
    @ApplicationContext private val context: Context
) : HomeRepository {

    /**
     * Reads the file on the caller's thread. It gives null when the file does not exist yet or
     * when reading or parsing throws. The file exists only after a successful getCategories call
     * has written it.
     */
    override fun getCachedCategories(): List<Category>? {
        val cacheFile = java.io.File(context.cacheDir, "home_categories.json")
        return if (cacheFile.exists()) {
            try {
                val cachedData = cacheFile.readText()
                // The anonymous TypeToken subclass keeps the generic List<Category> type, so Gson
                // builds Category objects instead of untyped maps.
                gson.fromJson(cachedData, object : TypeToken<List<Category>>() {}.type)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
    }

    /**
     * Same contract as getCachedCategories, but it reads home_products.json, which getProducts
     * writes.
     */
    override fun getCachedProducts(): List<Product>? {
        val cacheFile = java.io.File(context.cacheDir, "home_products.json")
        return if (cacheFile.exists()) {
            try {
                val cachedData = cacheFile.readText()
                gson.fromJson(cachedData, object : TypeToken<List<Product>>() {}.type)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
    }

    /**
     * Only thrown exceptions reach the cache fallback. A non-2xx status or success != true returns
     * a failure without touching the file. For example, HTTP 500 gives "HTTP Error: 500", while an
     * exception thrown by the call serves the cached list if one parses.
     */
    override suspend fun getCategories(): Result<List<Category>> = withContext(Dispatchers.IO) {
        val cacheFile = java.io.File(context.cacheDir, "home_categories.json")
        try {
            val response = homeApi.getCategories()
            if (response.isSuccessful) {
                val body = response.body()
                val pageData = body?.data
                if (body?.success == true && pageData != null) {
                    // The response body wraps a page object, and only its content list is returned
                    // and cached.
                    val data = pageData.content

                    // Save to actual disk cache for offline access
                    try {
                        val jsonText = gson.toJson(data)
                        cacheFile.writeText(jsonText)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    Result.success(data)
                } else {
                    // The server's message is preferred. The fixed text is used when the body or
                    // its message is null.
                    Result.failure(Exception(body?.message ?: "Failed to load categories"))
                }
            } else {
                Result.failure(Exception("HTTP Error: ${response.code()}"))
            }
        } catch (e: Exception) {
            // On any failure, serve from the stored cache file if possible
            if (cacheFile.exists()) {
                try {
                    val cachedData = cacheFile.readText()
                    val cachedList: List<Category>? = gson.fromJson(cachedData, object : TypeToken<List<Category>>() {}.type)
                    // A null parse result is not served. Control falls through and reports the
                    // original network exception.
                    if (cachedList != null) {
                        android.util.Log.d("HomeRepository", "Serving categories from offline cache!")
                        // The labelled return leaves the withContext block early with the cached
                        // list, skipping the failure below.
                        return@withContext Result.success(cachedList)
                    }
                } catch (cacheEx: Exception) {
                    cacheEx.printStackTrace()
                }
            }
            Result.failure(e)
        }
    }

    /**
     * Mirrors getCategories against home_products.json, including serving the cache only when an
     * exception is thrown.
     */
    override suspend fun getProducts(): Result<List<Product>> = withContext(Dispatchers.IO) {
        val cacheFile = java.io.File(context.cacheDir, "home_products.json")
        try {
            val response = homeApi.getProducts()
            if (response.isSuccessful) {
                val body = response.body()
                val pageData = body?.data
                if (body?.success == true && pageData != null) {
                    val data = pageData.content

                    // Save to actual disk cache for offline access
                    try {
                        val jsonText = gson.toJson(data)
                        cacheFile.writeText(jsonText)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    Result.success(data)
                } else {
                    Result.failure(Exception(body?.message ?: "Failed to load products"))
                }
            } else {
                Result.failure(Exception("HTTP Error: ${response.code()}"))
            }
        } catch (e: Exception) {
            // On any failure, serve from the stored cache file if possible
            if (cacheFile.exists()) {
                try {
                    val cachedData = cacheFile.readText()
                    val cachedList: List<Product>? = gson.fromJson(cachedData, object : TypeToken<List<Product>>() {}.type)
                    if (cachedList != null) {
                        android.util.Log.d("HomeRepository", "Serving products from offline cache!")
                        return@withContext Result.success(cachedList)
                    }
                } catch (cacheEx: Exception) {
                    cacheEx.printStackTrace()
                }
            }
            Result.failure(e)
        }
    }

    override suspend fun getLiveRooms(): Result<List<LiveRoom>> = withContext(Dispatchers.IO) {
        try {
            // Country override from preferences filters the rooms
            val currentCountry = sharedPreferences.getString("override_country", null)
            
            // The same country value is sent both as a query parameter and as a header.
            val response = liveApi.getActiveLiveRooms(country = currentCountry, headerCountry = currentCountry)
            if (response.isSuccessful) {
                // Return empty list or data
                Result.success(response.body() ?: emptyList())
            } else {
                Result.failure(Exception("HTTP Error: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun getLiveRoomById(roomId: Long): Result<LiveRoom> = withContext(Dispatchers.IO) {
        try {
            val response = liveApi.getRoomById(roomId)
            // A 2xx response with a null body also becomes a failure. For example, a 204 reply
            // gives "HTTP Error: 204".
            if (response.isSuccessful && response.body() != null) {
                Result.success(response.body()!!)
            } else {
                Result.failure(Exception("HTTP Error: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * userId may be null and is forwarded as is. The participant record returned by the server is
     * the success value.
     */
    override suspend fun joinLiveRoom(roomId: Long, userId: Long?, userName: String): Result<LiveParticipant> = withContext(Dispatchers.IO) {
        try {
            val response = liveApi.joinRoom(roomId, userId = userId, userName = userName)
            if (response.isSuccessful && response.body() != null) {
                Result.success(response.body()!!)
            } else {
                Result.failure(Exception("Failed to join room: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Only the status code is checked, and any response body is ignored.
     */
    override suspend fun leaveLiveRoom(roomId: Long, userId: Long?): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val response = liveApi.leaveRoom(roomId, userId = userId)
            if (response.isSuccessful) {
                Result.success(Unit)
            } else {
                Result.failure(Exception("Failed to leave room: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Like leaveLiveRoom, success depends only on the HTTP status.
     */
    override suspend fun subscribeLiveReminder(roomId: Long): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // A non-2xx status becomes a failure that carries the code.
            val response = liveApi.subscribeReminder(roomId)
            if (response.isSuccessful) {
                Result.success(Unit)
            } else {
                Result.failure(Exception("Failed to subscribe reminder: ${response.code()}"))
            }
        } catch (e: Exception) {
            // Network and other errors are reported as failure
            Result.failure(e)
        }
    }

    /**
     * callerId may be null and is passed unchanged alongside the target. A non-2xx status becomes
     * a failure naming the code.
     */
    override suspend fun banParticipant(
        roomId: Long,
        targetUserId: Long,
        callerId: Long?
    ): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val response = liveApi.banParticipant(roomId, targetUserId, callerId)
            if (response.isSuccessful) {
                Result.success(Unit)
            } else {
                Result.failure(Exception("Failed to ban participant: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Throws on a network error; an HTTP error gives an empty list.
     */
    override suspend fun getRoomParticipants(roomId: Long): List<LiveParticipant> = withContext(Dispatchers.IO) {
        // Retrofit's body() is null for non-2xx responses, so those fall through to the empty list
        // here.
        liveApi.getParticipants(roomId).body() ?: emptyList()
    }

    /**
     * Sends the speak request through the join-request endpoint. A 2xx response with no body is
     * treated as a failure, just as in joinLiveRoom.
     */
    override suspend fun requestToSpeak(roomId: Long, userId: Long?, userName: String): Result<LiveParticipant> = withContext(Dispatchers.IO) {
        try {
            val response = liveApi.requestToJoin(roomId, userId = userId, userName = userName)
            if (response.isSuccessful && response.body() != null) {
                Result.success(response.body()!!)
            } else {
                Result.failure(Exception("Failed to request to speak: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
