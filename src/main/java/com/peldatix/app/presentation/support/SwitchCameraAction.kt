/*
 * Switches the call's camera through the WebRTC manager, ignoring any exception it throws.
 */
package com.peldatix.app.presentation.support

class SwitchCameraAction(private val viewModel: SupportViewModel) : () -> Unit {
    override fun invoke() { try { viewModel.webRTCManager.switchCamera() } catch (_: Exception) {} }
}
