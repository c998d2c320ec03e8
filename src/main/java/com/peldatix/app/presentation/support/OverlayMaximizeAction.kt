/*
 * Maximizes the overlay by setting the shared flag to true; repeated calls leave it true.
 */
package com.peldatix.app.presentation.support

import androidx.compose.runtime.MutableState

class OverlayMaximizeAction(
    private val isMaximized: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isMaximized.value = true
    }
}
