/*
 * Saves a live room's goal on the server through a PUT. Only after a 2xx reply does it broadcast
 * GOAL_UPDATED over the chat socket, carrying the same type, target and reward. Returns true for a
 * 2xx status and false for any other status or exception.
 */
package com.peldatix.app.presentation.seller

import android.content.SharedPreferences
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.peldatix.app.data.remote.ChatWebSocketClient
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

internal fun updateLiveGoal(
    rId: Long,
    sharedPrefs: SharedPreferences,
    jwtToken: String?,
    chatWebSocketClient: ChatWebSocketClient,
    sellerName: String,
    liveGoalType: MutableState<String>,
    liveGoalTarget: MutableIntState,
    liveGoalRewardText: MutableState<String>
): Boolean {
    try {
        val url = URL("https://api.streamshop.example/api/v1/live/rooms/$rId/goal")
        val conn = url.openConnection() as HttpURLConnection
        conn.requestMethod = "PUT"
        conn.setRequestProperty("Content-Type", "application/json")
        if (sharedPrefs.contains("user_id")) {
            conn.setRequestProperty("X-User-Id", sharedPrefs.getLong("user_id", 1L).toString())
        }
        if (jwtToken != null) conn.setRequestProperty("Authorization", "Bearer $jwtToken")
        conn.doOutput = true

        val body = JSONObject().apply {
            put("goalType",   liveGoalType.value)
            put("goalTarget", liveGoalTarget.intValue)
            put("goalReward", liveGoalRewardText.value)
        }
        // use closes the body stream before the status is read, and finally disconnects even when
        // writing or reading throws.
        val code = try {
            conn.outputStream.use { it.write(body.toString().toByteArray()) }
            conn.responseCode
        } finally {
            conn.disconnect()
        }
        if (code in 200..299) {
            chatWebSocketClient.sendLiveBroadcast(
                rId, "GOAL_UPDATED", 1L, sellerName,
                mapOf("type" to liveGoalType.value, "target" to liveGoalTarget.intValue, "reward" to liveGoalRewardText.value)
            )
        }
        // If the broadcast throws after a 2xx, the catch still returns false even though the
        // server saved the goal.
        return code in 200..299
    } catch (_: Exception) { return false }
}
