/*
 * Flips the shared muted flag first, then tells the view model's webRTCManager to enable audio
 * only when the new flag is false.
 */
package com.peldatix.app.presentation.support

import androidx.compose.runtime.MutableState

class MicrophoneToggleAction(
    private val viewModel: SupportViewModel,
    private val isMuted: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        val newMuteState = !isMuted.value
        isMuted.value = newMuteState
        try {
            viewModel.webRTCManager.setAudioEnabled(!isMuted.value)
        } catch (_: Exception) {
        }
    }
}
