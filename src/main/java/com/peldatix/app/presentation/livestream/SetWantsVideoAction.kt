/*
 * Sets the shared wants-video choice to true, as a zero-argument callback for a UI control.
 */
package com.peldatix.app.presentation.livestream

import androidx.compose.runtime.MutableState

internal class SetWantsVideoAction(private val selectedWantsVideo: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        selectedWantsVideo.value = true
    }
}
