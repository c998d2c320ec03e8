/*
 * Opens the color manager with null in place of a swatch, unlike ColorSwatchClickAction, which
 * passes existing or palette.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.material3.ExperimentalMaterial3Api

@OptIn(ExperimentalMaterial3Api::class)
internal class OpenColorManagerAction(
    private val onOpenColorManager: (ColorSwatchItem?) -> Unit
) : () -> Unit {
    override fun invoke() {
        onOpenColorManager(
            null
        )
    }
}
