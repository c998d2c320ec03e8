/*
 * Creates a live room on the server and starts the seller's stream with the returned details.
 * performGoLive reads the seller's current Compose state through small reader helpers and POSTs it
 * as JSON. From the response it builds an RTMP URL out of the ingest base and the stream key, then
 * hands that URL and the shared UI state to goLiveSetup on the main dispatcher. A non-2xx reply or
 * any exception shows the room-creation-failed toast instead. On every path the connection is
 * closed and the loading flag is cleared.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import com.peldatix.app.data.remote.ChatWebSocketClient
import com.peldatix.app.presentation.livestream.LiveJoinRequest
import com.peldatix.app.presentation.livestream.LiveSpeakerParticipant
import com.pedro.rtplibrary.rtmp.RtmpCamera2
import com.pedro.rtplibrary.view.OpenGlView
import java.net.HttpURLConnection
import java.net.URL
import java.security.SecureRandom
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend fun performGoLive(
    sharedPrefs: SharedPreferences,
    jwtToken: String?,
    selectedLiveMode: MutableState<String>,
    liveTitle: MutableState<String>,
    sellerName: String,
    pinnedProduct: MutableState<SellerProductItem?>,
    isGoalActive: MutableState<Boolean>,
    liveGoalTarget: MutableIntState,
    liveGoalType: MutableState<String>,
    liveGoalRewardText: MutableState<String>,
    streamResolution: MutableState<String>,
    isCommentsAllowed: MutableState<Boolean>,
    isAutoSaveLiveOn: MutableState<Boolean>,
    context: Context,
    activeSpeakers: SnapshotStateList<LiveSpeakerParticipant>,
    joinRequests: SnapshotStateList<LiveJoinRequest>,
    chatMessages: SnapshotStateList<Triple<String, String, Color>>,
    coroutineScope: CoroutineScope,
    currentRoomId: MutableState<String?>,
    rtmpCamera: MutableState<RtmpCamera2?>,
    isFrontCamera: MutableState<Boolean>,
    viewersCount: MutableIntState,
    peakViewers: MutableIntState,
    openGlViewRef: MutableState<OpenGlView?>,
    chatWebSocketClient: ChatWebSocketClient,
    isLoading: MutableState<Boolean>
) {
    // Declared outside both try blocks so the finally block can disconnect it even when a failure
    // happens before any response arrives.
    var connection: HttpURLConnection? = null
    try {
        try {
            val url = URL("https://api.streamshop.example/api/v1/live/rooms")
            val conn = url.openConnection() as HttpURLConnection
            connection = conn
            conn.requestMethod = "POST"
            conn.setRequestProperty("Content-Type", "application/json")
            // The header is sent only when the key exists, so the 0L default is never sent as a
            // real user id.
            if (sharedPrefs.contains("user_id")) {
                val userId = sharedPrefs.getLong("user_id", 0L)
                conn.setRequestProperty("X-User-Id", userId.toString())
            }
            // A null token means the request goes out with no Authorization header at all.
            jwtToken?.let { conn.setRequestProperty("Authorization", "Bearer $it") }
            conn.doOutput = true
            // Each timeout is 5000 ms, so a stalled server throws inside the inner try and ends in
            // the failure toast.
            conn.connectTimeout = 5000
            conn.readTimeout = 5000
            // The two specific mode labels map to BROADCAST and AUDIO, and every other mode,
            // including unknown ones, becomes LIVE_COMMERCE.
            val roomType = when (readSelectedLiveMode(selectedLiveMode)) {
                "ألعاب الهاتف المحمول" -> "BROADCAST"
                "دردشة صوتية" -> "AUDIO"
                else -> "LIVE_COMMERCE"
            }
            val requestJson = JSONObject().apply {
                // A blank or whitespace-only title is replaced by the default title with the
                // seller's name appended.
                put("title", readLiveTitle(liveTitle).ifBlank { "بث مباشر - $sellerName" })
                put("type", roomType)
                // The four pinned-product fields are added only when a product is pinned, and each
                // line reads the state again.
                if (readPinnedProduct(pinnedProduct) != null) {
                    put("pinnedProductId", readPinnedProduct(pinnedProduct)?.id)
                    put("pinnedProductName", readPinnedProduct(pinnedProduct)?.name)
                    put("pinnedProductPrice", readPinnedProduct(pinnedProduct)?.price)
                    put("pinnedProductImage", readPinnedProduct(pinnedProduct)?.imageUrl)
                }
                // The goal fields are added only while the goal is active, so turning it off omits
                // all three keys.
                if (readIsGoalActive(isGoalActive)) {
                    put("goalTarget", readGoalTarget(liveGoalTarget))
                    put("goalType", readGoalType(liveGoalType))
                    put("goalReward", readGoalReward(liveGoalRewardText))
                }
                put("streamResolution", readStreamResolution(streamResolution))
                put("commentsEnabled", readCommentsAllowed(isCommentsAllowed))
                put("recordingEnabled", readAutoSaveLiveOn(isAutoSaveLiveOn))
            }
            // Writing the body before reading responseCode means the request is sent with this
            // JSON payload.
            conn.outputStream.use { it.write(requestJson.toString().toByteArray()) }
            val responseCode = conn.responseCode
            // Any 2xx counts as success; for example, a 201 Created reply still builds the stream.
            if (responseCode in 200..299) {
                val responseText = conn.inputStream.bufferedReader().use { it.readText() }
                val json = JSONObject(responseText)
                // A missing id yields an empty roomId, which is still passed to goLiveSetup.
                val roomId = json.optString("id", "")
                // Fall back to a locally generated key when the server returns none
                val streamKey = json.optString("streamKey", "").takeIf { it.isNotBlank() }
                    ?: generateLocalStreamKey()
                val ingestUrlBase = json.optString("ingestUrl", "rtmp://streamshop.example/live").trimEnd('/')
                // The node2 ingest host is replaced by the default ingest endpoint
                val resolvedBase = if (ingestUrlBase.contains("node2.streamshop.example")) {
                    "rtmp://streamshop.example/live"
                } else {
                    ingestUrlBase
                }
                val streamUrl = "${resolvedBase}/$streamKey"
                // goLiveSetup receives the room id, the built URL and the shared UI state, and is
                // invoked on the main dispatcher.
                withContext(Dispatchers.Main) {
                    goLiveSetup(
                        roomId, context, streamUrl, activeSpeakers, joinRequests,
                        chatMessages, jwtToken, sellerName, coroutineScope,
                        currentRoomId, rtmpCamera, isFrontCamera, viewersCount,
                        peakViewers, openGlViewRef, liveTitle, pinnedProduct,
                        chatWebSocketClient
                    )
                }
            } else {
                withContext(Dispatchers.Main) {
                    showRoomCreateFailedToast(context)
                }
            }
        } catch (e: Exception) {
            // Malformed JSON, I/O errors and timeouts all lead to the same toast as a non-2xx
            // reply.
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                showRoomCreateFailedToast(context)
            }
        }
    } finally {
        // Runs after both success and failure, so isLoading is reset to false on every path.
        connection?.disconnect()
        withContext(Dispatchers.Main) { setGoLiveLoading(isLoading) }
    }
}

/**
 * Sixteen random bytes become 32 lowercase hex characters after the "live_sec_" prefix; %02x
 * prints a byte of -1 as "ff".
 */
private fun generateLocalStreamKey(): String {
    val bytes = ByteArray(16)
    SecureRandom().nextBytes(bytes)
    return "live_sec_" + bytes.joinToString("") { "%02x".format(it) }
}

/**
 * Each reader returns the state's current value at the moment it is called.
 */
private fun readSelectedLiveMode(state: MutableState<String>): String = state.value

private fun readLiveTitle(state: MutableState<String>): String = state.value

private fun readPinnedProduct(state: MutableState<SellerProductItem?>): SellerProductItem? = state.value

private fun readIsGoalActive(state: MutableState<Boolean>): Boolean = state.value

private fun readGoalTarget(state: MutableIntState): Int = state.intValue

private fun readGoalType(state: MutableState<String>): String = state.value

private fun readGoalReward(state: MutableState<String>): String = state.value

private fun readStreamResolution(state: MutableState<String>): String = state.value

private fun readCommentsAllowed(state: MutableState<Boolean>): Boolean = state.value

private fun readAutoSaveLiveOn(state: MutableState<Boolean>): Boolean = state.value

/**
 * Only ever clears the flag; nothing in this code sets it back to true.
 */
private fun setGoLiveLoading(state: MutableState<Boolean>) {
    state.value = false
}
