/*
 * Draws the Material back arrow at 13 dp in white and mirrors VendorMoveRightIcon, differing only
 * in the arrow glyph and its description.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Move left icon - left arrow
 */
object VendorMoveLeftIcon {
    @Composable
    fun Content() {
        // The tint is fixed to Color.White rather than taken from a theme, so the arrow keeps that
        // color on any surface; "Move Left" is the spoken label.
        Icon(
            Icons.Default.ArrowBack,
            contentDescription = "Move Left",
            modifier = Modifier.size(13.dp),
            tint = Color.White
        )
    }
}
