/*
 * Writes each received string into the shared weight-in-kg state as is, without parsing or checks.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

internal class WeightKgUpdater(
    private val weightKgState: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        weightKgState.value = it
    }
}
