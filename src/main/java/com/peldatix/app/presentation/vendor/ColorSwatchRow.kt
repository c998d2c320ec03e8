/*
 * Supplies the body of a LazyRow with one item per selected color swatch, and each item draws its
 * content through VendorColorSwatchItemContent with the open and remove callbacks.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.foundation.lazy.LazyListScope

internal class ColorSwatchRow(
    private val selectedColors: List<ColorSwatchItem>,
    private val onOpenColorManager: (ColorSwatchItem) -> Unit,
    private val onRemoveColor: (ColorSwatchItem) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        val colors = selectedColors
        val onOpen = onOpenColorManager
        val onRemove = onRemoveColor
        // A null key makes items keyed by position, so removing a swatch shifts the items after
        // it.
        lazyRow.items(
            colors.size,
            null,
            VendorItemsContentTypeLambda(VendorItemsNullLambda, colors),
            { index -> VendorColorSwatchItemContent(colors, onOpen, onRemove)(this, index) },
        )
    }
}
