/*
 * Ends a seller's live broadcast in two phases. First, if a room id is given, it sends a DELETE
 * for the room and then a POST to the room's close endpoint, on whatever context the caller runs
 * in. Then it switches to the main thread to disconnect chat, stop the camera and reset state.
 * State is cleared both in the process-wide SellerLiveStudioManager and in the screen-local
 * Compose states passed in as delegates. Network failures are printed and never stop the teardown,
 * which always ends by showing the summary.
 */
package com.peldatix.app.presentation.seller

import com.peldatix.app.data.remote.ChatWebSocketClient
import com.peldatix.app.presentation.livestream.LiveJoinRequest
import com.peldatix.app.presentation.livestream.LiveSpeakerParticipant
import com.peldatix.app.presentation.livestream.LiveStreamMiniPlayerManager
import com.pedro.rtplibrary.rtmp.RtmpCamera2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun performEndLive(
    closingRoomId: String?,
    sharedPrefs: android.content.SharedPreferences,
    jwtToken: String?,
    chatWebSocketClient: ChatWebSocketClient,
    activeSpeakers: androidx.compose.runtime.snapshots.SnapshotStateList<LiveSpeakerParticipant>,
    joinRequests: androidx.compose.runtime.snapshots.SnapshotStateList<LiveJoinRequest>,
    chatMessages: androidx.compose.runtime.snapshots.SnapshotStateList<Triple<String, String, androidx.compose.ui.graphics.Color>>,
    rtmpCameraDelegate: androidx.compose.runtime.MutableState<RtmpCamera2?>,
    viewersCountDelegate: androidx.compose.runtime.MutableIntState,
    peakViewersDelegate: androidx.compose.runtime.MutableIntState,
    isLiveDelegate: androidx.compose.runtime.MutableState<Boolean>,
    isLoadingDelegate: androidx.compose.runtime.MutableState<Boolean>,
    showSummaryDelegate: androidx.compose.runtime.MutableState<Boolean>,
    currentRoomIdDelegate: androidx.compose.runtime.MutableState<String?>
) {
    // A null or blank id skips both requests, but the local teardown below still runs.
    if (!closingRoomId.isNullOrBlank()) {
        try {
            val url = java.net.URL("https://api.streamshop.example/api/v1/live/rooms/${closingRoomId}")
            val conn = url.openConnection() as java.net.HttpURLConnection
            conn.requestMethod = "DELETE"
            // The 1L default is never sent, because the header is added only when the key exists.
            val savedUserId = sharedPrefs.getLong("user_id", 1L)
            if (sharedPrefs.contains("user_id")) conn.setRequestProperty("X-User-Id", savedUserId.toString())
            if (jwtToken != null) conn.setRequestProperty("Authorization", "Bearer $jwtToken")
            conn.connectTimeout = 3000
            conn.readTimeout = 3000
            // Reading responseCode is what sends the request. The code itself is discarded, and
            // disconnect runs even if reading throws.
            try { conn.responseCode } finally { conn.disconnect() }

            // This shares one try with the DELETE, so an exception there, such as a 3-second
            // timeout, skips this POST.
            val closeUrl = java.net.URL("https://api.streamshop.example/api/v1/live/rooms/${closingRoomId}/close")
            val closeConn = closeUrl.openConnection() as java.net.HttpURLConnection
            closeConn.requestMethod = "POST"
            if (sharedPrefs.contains("user_id")) closeConn.setRequestProperty("X-User-Id", savedUserId.toString())
            if (jwtToken != null) closeConn.setRequestProperty("Authorization", "Bearer $jwtToken")
            closeConn.connectTimeout = 3000
            closeConn.readTimeout = 3000
            try { closeConn.responseCode } finally { closeConn.disconnect() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Tear down the stream and reset the shared and local studio state on the main thread
    withContext(Dispatchers.Main) {
        try {
            // Errors are swallowed so that the camera shutdown still runs.
            chatWebSocketClient.disconnect()
        } catch (e: Exception) {
        }

        try {
            // Prefers the screen's camera and falls back to the one held by the manager, so a
            // stream started from either place gets stopped.
            val cam = rtmpCameraDelegate.value ?: SellerLiveStudioManager.rtmpCamera
            if (cam != null) {
                // Each stop is guarded by its own state flag, and streaming stops before the
                // preview.
                if (cam.isStreaming) cam.stopStream()
                if (cam.isOnPreview) cam.stopPreview()
            }
        } catch (e: Exception) {
        }

        // Resets the shared manager so that other screens no longer see a live room or stale
        // speakers, requests and chat.
        LiveStreamMiniPlayerManager.closeStream()
        SellerLiveStudioManager.isLiveBroadcasting.value = false
        SellerLiveStudioManager.isStudioExpanded.value = true
        // Dropping these references keeps the stopped camera and its view from being reused.
        SellerLiveStudioManager.rtmpCamera = null
        SellerLiveStudioManager.activeOpenGlView = null
        SellerLiveStudioManager.currentRoomId.value = null
        SellerLiveStudioManager.activeSpeakers.clear()
        SellerLiveStudioManager.joinRequests.clear()
        SellerLiveStudioManager.chatMessages.clear()
        SellerLiveStudioManager.isCoHostInvitesOpen.value = false

        activeSpeakers.clear()
        joinRequests.clear()
        chatMessages.clear()
        // The viewer counters reset to 1, not 0.
        viewersCountDelegate.intValue = 1
        peakViewersDelegate.intValue = 1
        isLiveDelegate.value = false
        isLoadingDelegate.value = false
        // The summary is shown even when the network calls failed.
        showSummaryDelegate.value = true
        currentRoomIdDelegate.value = null
    }
}
