/*
 * Sets the shared wants-video choice to false; its body matches ClearWantsVideoAction's exactly.
 */
package com.peldatix.app.presentation.livestream

import androidx.compose.runtime.MutableState

internal class ClearWantsVideoAltAction(private val selectedWantsVideo: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        selectedWantsVideo.value = false
    }
}
