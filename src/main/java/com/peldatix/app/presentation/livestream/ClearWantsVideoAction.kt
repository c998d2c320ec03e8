/*
 * Sets the shared wants-video choice to false, as a zero-argument callback for a UI control.
 */
package com.peldatix.app.presentation.livestream

import androidx.compose.runtime.MutableState

internal class ClearWantsVideoAction(private val selectedWantsVideo: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        selectedWantsVideo.value = false
    }
}
