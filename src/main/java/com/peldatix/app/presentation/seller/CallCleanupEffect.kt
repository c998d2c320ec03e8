/*
 * Tears down a chat screen's realtime and call resources when its Compose effect is disposed. It
 * drops websocket subscriptions for the session and for this party's signals. It then stops and
 * releases any player and recorder, restores normal audio routing, and clears the call and
 * incoming-signal states.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Build

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

import com.peldatix.app.data.remote.ChatWebSocketClient
import com.peldatix.app.domain.model.ChatSignal

internal class CallCleanupEffect(
    val sid: Long?,
    val chatWsClient: ChatWebSocketClient?,
    val isSellerMode: Boolean,
    val myUserId: Long,
    val effectiveSellerId: Long?,
    val effectiveCustomerId: Long,
    val context: Context,
    val mediaPlayerInstance: MutableState<MediaPlayer?>,
    val mediaRecorder: MutableState<MediaRecorder?>,
    val activeCallState: MutableState<ChatCallState?>,
    val incomingCallSignal: MutableState<ChatSignal?>
) : DisposableEffectResult {
    override fun dispose() {
        // Unsubscribe from session-specific topics when leaving
        if (sid != null && sid > 0) {
            chatWsClient?.unsubscribeFromSession(sid)
            chatWsClient?.unsubscribeFromSessionStatus(sid)
            chatWsClient?.unsubscribeFromSignals(sid)
        }
        // Unsubscribe from user-specific signals
        val myPartyId = if (isSellerMode) { if (myUserId > 0L) myUserId else effectiveSellerId ?: 1L } else effectiveCustomerId
        if (myPartyId != 0L) {
            chatWsClient?.unsubscribeFromUserSignals(isSellerMode, myPartyId)
        }
        
        try {
            mediaPlayerInstance.value?.stop()
            mediaPlayerInstance.value?.release()
            mediaPlayerInstance.value = null
        } catch (_: Exception) {}
        try {
            // Stop is guarded on its own so release still runs when stop throws, for example on a
            // recorder that never started.
            try { mediaRecorder.value?.stop() } catch (_: Exception) {}
            mediaRecorder.value?.release()
            mediaRecorder.value = null
        } catch (_: Exception) {}
        try {
            val am = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                am?.clearCommunicationDevice()
            }
            am?.isSpeakerphoneOn = false
            am?.mode = AudioManager.MODE_NORMAL
        } catch (_: Exception) {}
        // These resets sit outside the try blocks, so they run even when any media or audio step
        // throws.
        activeCallState.value = null
        incomingCallSignal.value = null
    }
}
