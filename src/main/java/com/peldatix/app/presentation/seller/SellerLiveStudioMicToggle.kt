/*
 * Mic button handler that flips the muted flag, mutes or unmutes the RTMP camera's audio to match,
 * and toasts the new state.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.pedro.rtplibrary.rtmp.RtmpCamera2

class SellerLiveStudioMicToggle(
    private val context: Context,
    private val isMicMuted: MutableState<Boolean>,
    private val rtmpCamera: MutableState<RtmpCamera2?>
) : () -> Unit {
    override fun invoke() {
        isMicMuted.value = !isMicMuted.value
        if (isMicMuted.value) {
            // When the camera is null, only the flag and the toast change.
            rtmpCamera.value?.disableAudio()
        } else {
            rtmpCamera.value?.enableAudio()
        }
        Toast.makeText(context, if (isMicMuted.value) "تم كتم الميكروفون 🔇" else "الميكروفون يعمل 🎙️", Toast.LENGTH_SHORT).show()
    }
}
