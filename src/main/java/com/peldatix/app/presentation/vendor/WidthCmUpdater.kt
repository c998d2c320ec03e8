/*
 * Writes each received string into the shared width-in-cm state as is, without parsing or checks.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

internal class WidthCmUpdater(
    private val widthCmState: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        widthCmState.value = it
    }
}
