/*
 * Sets the shared wants-video choice to true; its body matches SetWantsVideoAction's exactly.
 */
package com.peldatix.app.presentation.livestream

import androidx.compose.runtime.MutableState

internal class SetWantsVideoAltAction(private val selectedWantsVideo: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        selectedWantsVideo.value = true
    }
}
