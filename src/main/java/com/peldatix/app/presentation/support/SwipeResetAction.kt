/*
 * Snaps a swiped item back by setting its shared horizontal offset to zero.
 */
package com.peldatix.app.presentation.support

import androidx.compose.runtime.MutableState

class SwipeResetAction(
    private val offsetX: MutableState<Float>,
) : () -> Unit {
    override fun invoke() {
        offsetX.value = 0f
    }
}
