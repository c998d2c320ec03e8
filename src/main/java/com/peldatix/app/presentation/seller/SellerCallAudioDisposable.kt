/*
 * Cleans up after a Compose DisposableEffect: it releases the wake lock if held and, when no call
 * is active, resets audio routing to normal. Errors in either step are swallowed, so a failure in
 * one cannot stop the other.
 */
package com.peldatix.app.presentation.seller

import android.media.AudioManager
import android.os.Build
import android.os.PowerManager
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

internal class SellerCallAudioDisposable(
    private val wakeLock: Ref.ObjectRef<PowerManager.WakeLock?>,
    private val audioManager: AudioManager?,
    private val activeCallState: MutableState<*>
) : DisposableEffectResult {
    override fun dispose() {
        try {
            // isHeld is checked because releasing a lock that is not held throws.
            if (wakeLock.element?.isHeld == true) {
                wakeLock.element?.release()
            }
        } catch (e: Exception) {}

        // An ongoing call keeps its speaker and device routing.
        if (getActiveCallState(activeCallState) == null) {
            try {
                // clearCommunicationDevice exists only from API 31 (S).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    audioManager?.clearCommunicationDevice()
                }
                audioManager?.setSpeakerphoneOn(false)
                audioManager?.setMode(AudioManager.MODE_NORMAL)
            } catch (e: Exception) {}
        }
    }
}

/** The value of a call state: the active call, or null when there is none. */
internal fun getActiveCallState(activeCallState: MutableState<*>): Any? = activeCallState.value
