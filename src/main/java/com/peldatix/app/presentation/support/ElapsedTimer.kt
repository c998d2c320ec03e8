/*
 * Runs a call timer that resets the shared count to zero and adds one each second while a call is
 * active.
 */
package com.peldatix.app.presentation.support

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.delay

// Counts call seconds until the surrounding coroutine is cancelled
suspend fun tickElapsedSeconds(uiState: State<SupportUiState>, elapsedSeconds: MutableState<Int>) {
    // The active check happens once at start; if no call is active it returns immediately, and
    // otherwise it loops until cancellation interrupts the delay.
    if (uiState.value.isCallActive) {
        elapsedSeconds.value = 0
        while (true) {
            delay(1000)
            elapsedSeconds.value = elapsedSeconds.value + 1
        }
    }
}
