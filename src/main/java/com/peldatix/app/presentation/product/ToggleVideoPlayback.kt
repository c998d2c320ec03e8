/*
 * No-argument callback that inverts the shared playing flag, so two calls restore it.
 */
package com.peldatix.app.presentation.product

import androidx.compose.runtime.MutableState

internal class ToggleVideoPlayback(
    private val isVideoPlaying: MutableState<Boolean>
) : Function0<Unit>{
    override operator fun invoke() {
        isVideoPlaying.value = !isVideoPlaying.value
    }
}
