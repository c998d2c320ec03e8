/*
 * Asks the server, through an authenticated PUT, to move a guest into a live room's speaker path.
 * The status is read but not used, and any failure is only logged.
 */
package com.peldatix.app.presentation.seller

import android.content.SharedPreferences
import android.util.Log
import java.net.HttpURLConnection
import java.net.URL

internal fun acceptGuest(rId: Long, guestUserId: Long, jwtToken: String?, sharedPrefs: SharedPreferences) {
    try {
        val urlObj = URL("https://api.streamshop.example/api/v1/live/rooms/$rId/speaker/$guestUserId")
        val conn = (urlObj.openConnection() as HttpURLConnection).apply {
            requestMethod = "PUT"; connectTimeout = 3000; readTimeout = 3000
            jwtToken?.let { setRequestProperty("Authorization", "Bearer $it") }
            if (sharedPrefs.contains("user_id")) setRequestProperty("X-User-Id", sharedPrefs.getLong("user_id", -1L).toString())
        }
        try {
            // Reading the status sends the request, and finally disconnects even if that read
            // throws.
            conn.responseCode
        } finally {
            conn.disconnect()
        }
    } catch (e: Exception) {
        Log.w("acceptGuest", "Accepting guest failed", e)
    }
}
