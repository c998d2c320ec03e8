/*
 * Writes each received string into the shared length-in-cm state as is, without parsing or checks.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

internal class LengthCmUpdater(
    private val lengthCmState: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        lengthCmState.value = it
    }
}
