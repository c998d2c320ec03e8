/*
 * Wraps camera switching as a plain function value.
 */
package com.peldatix.app.presentation.chat

import com.peldatix.app.core.network.WebRTCManager

class SwitchCameraAction(private val webRtcManager: WebRTCManager) : () -> Unit {
    override fun invoke() {
        webRtcManager.switchCamera()
    }
}
