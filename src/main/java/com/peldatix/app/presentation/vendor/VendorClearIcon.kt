/*
 * Draws the Material close-cross icon at 16 dp, tinted StudioTextSecondary; the object holds no
 * state, so each call to Content simply emits one Icon.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Clear/Close icon
 */
object VendorClearIcon {
    @Composable
    fun Content() {
        // The "Clear" contentDescription is what accessibility services announce, since the glyph
        // itself carries no visible label.
        Icon(
            Icons.Default.Close,
            contentDescription = "Clear",
            modifier = Modifier.size(16.dp),
            tint = StudioTextSecondary
        )
    }
}
