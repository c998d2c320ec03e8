/*
 * Loads a live room's participant list over HTTP and hands the parsed JSON array to
 * syncGuestsFromJson on the main thread.
 */
package com.peldatix.app.presentation.seller

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import java.net.HttpURLConnection
import java.net.URL

suspend fun fetchLiveParticipants(rId: Long, jwtToken: String?) {
    try {
        val url = URL("https://api.live-shop.example/api/v1/live/rooms/$rId/participants")
        val conn = url.openConnection() as HttpURLConnection
        conn.requestMethod = "GET"
        conn.connectTimeout = 4000
        conn.readTimeout = 4000
        // Without a token the request is sent with no Authorization header.
        if (jwtToken != null) conn.setRequestProperty("Authorization", "Bearer $jwtToken")
        conn.setRequestProperty("Accept", "application/json")
        val code = conn.responseCode
        // Non-2xx responses leave guest state untouched. Any thrown error, including a body that
        // is not a JSON array, is only logged.
        if (code in 200..299) {
            val response = conn.inputStream.bufferedReader().use { it.readText() }
            val jsonArr = JSONArray(response)
            withContext(Dispatchers.Main) {
                syncGuestsFromJson(jsonArr)
            }
        }
        conn.disconnect()
    } catch (e: Exception) {
        Log.e("SellerStudio", "Failed to fetch participants", e)
    }
}
