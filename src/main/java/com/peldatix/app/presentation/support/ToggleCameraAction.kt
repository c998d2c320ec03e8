/*
 * Flips the shared camera flag, then applies the new value to the call's video.
 */
package com.peldatix.app.presentation.support

import androidx.compose.runtime.MutableState

class ToggleCameraAction(private val viewModel: SupportViewModel,
    private val isCameraEnabled: MutableState<Boolean>
) : () -> Unit {
    /**
     * The flag flips first and stays flipped even if setVideoEnabled throws, since exceptions are
     * swallowed.
     */
    override fun invoke() { isCameraEnabled.value = !isCameraEnabled.value; try { viewModel.webRTCManager.setVideoEnabled(isCameraEnabled.value) } catch (_: Exception) {} }
}
