/*
 * No-argument callback that inverts the shared muted flag on each call.
 */
package com.peldatix.app.presentation.product

import androidx.compose.runtime.MutableState

internal class ToggleVideoMuted(
    private val isVideoMuted: MutableState<Boolean>
) : Function0<Unit>{
    override operator fun invoke() {
        isVideoMuted.value = !isVideoMuted.value
    }
}
