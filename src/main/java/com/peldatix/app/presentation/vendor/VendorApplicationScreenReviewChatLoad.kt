/*
 * Fetches the current user's chat conversation over HTTP and stores its messages in Compose state.
 * The stored user id picks the URL path and the extra header. The message array is handed to the
 * store function on the main thread. A non-200 response, a missing data or messages field, or any
 * failure leaves the state unchanged.
 */
package com.peldatix.app.presentation.vendor

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

suspend fun VendorApplicationScreenReviewChatLoad(
    sharedPrefs: SharedPreferences,
    jwtToken: String?,
    recentChatMessages: MutableState<List<JSONObject>>
) {
    try {
        val userId = sharedPrefs.getLong("user_id", -1L)
        // A missing id (-1) uses the literal path segment me and leaves out the X-User-Id header.
        val chatUserId = if (userId != -1L) userId.toString() else "me"
        
        val url = URL("https://api.marketplace.example/api/v1/chat/conversation/$chatUserId")
        val conn = url.openConnection() as HttpURLConnection
        try {
        conn.connectTimeout = 4000
        conn.readTimeout = 4000
        conn.requestMethod = "GET"
        if (!jwtToken.isNullOrBlank()) conn.setRequestProperty("Authorization", "Bearer $jwtToken")
        if (userId != -1L) conn.setRequestProperty("X-User-Id", userId.toString())
        
        if (conn.responseCode == 200) {
            val resp = conn.inputStream.bufferedReader().use { it.readText() }
            val json = org.json.JSONObject(resp)
            val dataObj = json.optJSONObject("data")
            val msgsArr = dataObj?.optJSONArray("messages")
            if (msgsArr != null) {
                val list = mutableListOf<org.json.JSONObject>()
                for (i in 0 until msgsArr.length()) {
                    list.add(msgsArr.getJSONObject(i))
                }
                withContext(Dispatchers.Main) {
                    VendorApplicationScreenReviewChatStore(list, recentChatMessages)
                }
            }
        }
        } finally {
            // This runs even when reading or parsing throws, so the connection is always released.
            conn.disconnect()
        }
    } catch (e: Exception) {
        // Cancellation is rethrown so that the coroutine still stops; every other error is
        // swallowed.
        if (e is CancellationException) throw e
        // Silently fail
    }
}
