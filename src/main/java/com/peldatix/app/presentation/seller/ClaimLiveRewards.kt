/*
 * Posts a points claim for the current live room and turns the outcome into one of three toasts,
 * shown on the main thread. A 2xx reply leads to the claimed-points toast with the converted
 * amount. Any other status leads to the saved notice. Any exception, including one from the
 * request or from parsing the reply, leads to the wallet-linked notice.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import java.net.HttpURLConnection
import java.net.URL
import kotlin.io.readText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend fun claimLiveRewards(
    sharedPrefs: SharedPreferences,
    jwtToken: String?,
    ptsToClaim: Int,
    currentRoomId: MutableState<String?>,
    context: Context,
    showRewardsSheet: MutableState<Boolean>
) {
    try {
        val userId = sharedPrefs.getLong("user_id", 1L)
        val urlObj = URL("https://api.streamshop.example/api/v1/live/rewards/claim")
        val conn = urlObj.openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.setRequestProperty("Content-Type", "application/json")
        // The header is sent only when user_id is stored, so the default of 1 above never reaches
        // it.
        if (sharedPrefs.contains("user_id")) conn.setRequestProperty("X-User-Id", userId.toString())
        if (jwtToken != null) {
            conn.setRequestProperty("Authorization", "Bearer $jwtToken")
        }
        conn.doOutput = true

        val body = JSONObject().apply {
            // Falls back to room 1 when the current room id is missing or not numeric
            put("roomId", currentRoomId.value?.toLongOrNull() ?: 1L)
            put("points", ptsToClaim)
        }
        conn.outputStream.write(body.toString().toByteArray())

        val code = conn.responseCode
        if (code in 200..299) {
            val resStr = conn.inputStream.bufferedReader().readText()
            val resJson = JSONObject(resStr)
            // If the reply has no convertedAmount, the amount is estimated at 0.10 per point, so
            // 50 points gives 5.0.
            val sarAmount = resJson.optDouble("convertedAmount", ptsToClaim * 0.10)

            // The toast helpers receive a Context and a MutableState, so they are called on
            // Dispatchers.Main.
            withContext(Dispatchers.Main) {
                showPointsClaimedToast(context, ptsToClaim, sarAmount, showRewardsSheet)
            }
        } else {
            withContext(Dispatchers.Main) {
                showRewardsSavedToast(context, showRewardsSheet)
            }
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            showWalletLinkedToast(context, showRewardsSheet)
        }
    }
}
