/*
 * Sends the room's current stream settings to the backend as a JSON PUT and reports whether it
 * worked. The three Compose states are read once, when the body is built. It returns true only for
 * a 2xx status, and any exception yields false instead of propagating.
 */
package com.peldatix.app.presentation.seller

suspend fun syncSettingsToBackend(
    rId: Long,
    sharedPrefs: android.content.SharedPreferences,
    jwtToken: String?,
    streamResolution: androidx.compose.runtime.MutableState<String>,
    isCommentsAllowed: androidx.compose.runtime.MutableState<Boolean>,
    isAutoSaveLiveOn: androidx.compose.runtime.MutableState<Boolean>
): Boolean {
    try {
        val url = java.net.URL("https://api.streamshop.example/api/v1/live/rooms/$rId/settings")
        val conn = url.openConnection() as java.net.HttpURLConnection
        conn.requestMethod = "PUT"
        conn.setRequestProperty("Content-Type", "application/json")
        if (sharedPrefs.contains("user_id")) {
            conn.setRequestProperty("X-User-Id", sharedPrefs.getLong("user_id", 1L).toString())
        }
        if (jwtToken != null) {
            conn.setRequestProperty("Authorization", "Bearer $jwtToken")
        }
        // HttpURLConnection needs doOutput set before it allows a request body to be written.
        conn.doOutput = true
        
        val pref = streamResolution
        val comm = isCommentsAllowed
        val rec = isAutoSaveLiveOn
        
        // For example, resolution "R", comments on and recording off produces
        // {"streamResolution":"R","commentsEnabled":true,"recordingEnabled":false}.
        val body = org.json.JSONObject().apply {
            put("streamResolution", pref.value)
            put("commentsEnabled", comm.value)
            put("recordingEnabled", rec.value)
        }
        val code = try {
            conn.outputStream.use { it.write(body.toString().toByteArray()) }
            conn.responseCode
        } finally {
            conn.disconnect()
        }
        // For example, 204 gives true, while 401 or 500 gives false.
        return code in 200..299
    } catch (e: Exception) {
        return false
    }
}
