/*
 * Writes each received size string into the shared preview size state, replacing the previous
 * value.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

internal class PreviewSizeUpdater(
    private val previewSizeState: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        previewSizeState.value = it
    }
}
