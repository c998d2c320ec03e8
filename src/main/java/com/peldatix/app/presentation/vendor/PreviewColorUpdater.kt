/*
 * Replaces the shared preview colour state with whichever ColorSwatchItem it is given, storing
 * that same instance rather than a copy.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

internal class PreviewColorUpdater(
    private val previewColorState: MutableState<ColorSwatchItem>,
) : Function1<ColorSwatchItem, Unit> {
    override fun invoke(it: ColorSwatchItem) {
        previewColorState.value = it
    }
}
