/*
 * Click handler for a palette swatch that opens the color manager: if the color is already added
 * it passes existing, which may be null, otherwise it passes the palette entry itself.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.material3.ExperimentalMaterial3Api

@OptIn(ExperimentalMaterial3Api::class)
internal class ColorSwatchClickAction(
    private val isAdded: Boolean,
    private val onOpenColorManager: (ColorSwatchItem?) -> Unit,
    private val existing: ColorSwatchItem?,
    private val palette: ColorSwatchItem
) : () -> Unit {
    override fun invoke() {
        if (isAdded) {
            onOpenColorManager(
                existing
            )
        } else {
            onOpenColorManager(
                palette
            )
        }
    }
}
