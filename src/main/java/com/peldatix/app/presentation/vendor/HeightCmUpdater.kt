/*
 * Writes each received string into the shared height-in-cm state as is, without parsing or checks.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

internal class HeightCmUpdater(
    private val heightCmState: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        heightCmState.value = it
    }
}
