/*
 * Draws the Material forward arrow at 13 dp in white as the counterpart of VendorMoveLeftIcon,
 * with the same size and tint.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Move right icon - right arrow
 */
object VendorMoveRightIcon {
    @Composable
    fun Content() {
        // This differs from the left arrow only in the ArrowForward glyph and the "Move Right"
        // description that accessibility services read out.
        Icon(
            Icons.Default.ArrowForward,
            contentDescription = "Move Right",
            modifier = Modifier.size(13.dp),
            tint = Color.White
        )
    }
}
