/*
 * Releases WebRTC when the Compose effect is disposed, printing any exception instead of letting
 * it escape dispose.
 */
package com.peldatix.app.presentation.chat

import androidx.compose.runtime.DisposableEffectResult
import com.peldatix.app.core.network.WebRTCManager

class WebRtcReleaseDisposable(private val webRtcManager: WebRTCManager) : DisposableEffectResult {
    override fun dispose() {
        try { webRtcManager.release() } catch (e: Exception) { e.printStackTrace() }
    }
}
