/*
 * Reads a room's viewer count over HTTP and copies it into the Compose counters on the main
 * thread, raising the peak when it is exceeded. The connection and read run on the caller's
 * dispatcher, so callers must use a background dispatcher, since Android forbids network calls on
 * the main thread.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableIntState
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend fun fetchRoomViewers(rId: Long, viewersCount: MutableIntState, peakViewers: MutableIntState) {
    val sUrl = URL("https://api.shopstream.example/api/v1/live/rooms/$rId")
    val sConn = sUrl.openConnection() as HttpURLConnection
    try {
        sConn.connectTimeout = 3000
        sConn.readTimeout = 3000
        // A non-2xx response leaves the counters unchanged. I/O and JSON errors propagate to the
        // caller after the disconnect.
        if (sConn.responseCode in 200..299) {
            val sJson = JSONObject(sConn.inputStream.bufferedReader().use { it.readText() })
            // Prefers viewerCount, then activeParticipantsCount, then -1. For example, a body
            // holding only activeParticipantsCount 5 yields 5.
            val serverViewers = sJson.optInt("viewerCount", sJson.optInt("activeParticipantsCount", -1))
            // Values below 1, including the -1 default, are ignored, so a missing count never
            // lowers the display to zero.
            if (serverViewers >= 1) {
                withContext(Dispatchers.Main) {
                    viewersCount.intValue = serverViewers
                    // The peak only rises. For example, 12 viewers after a peak of 10 sets the
                    // peak to 12.
                    if (viewersCount.intValue > peakViewers.intValue) {
                        peakViewers.intValue = viewersCount.intValue
                    }
                }
            }
        }
    } finally {
        sConn.disconnect()
    }
}
