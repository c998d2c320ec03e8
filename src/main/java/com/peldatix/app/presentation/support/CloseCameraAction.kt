/*
 * Hides the camera by clearing the shared open flag; calling it again changes nothing.
 */
package com.peldatix.app.presentation.support

import androidx.compose.runtime.MutableState

class CloseCameraAction(
    private val isCameraOpen: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isCameraOpen.value = false
    }
}
