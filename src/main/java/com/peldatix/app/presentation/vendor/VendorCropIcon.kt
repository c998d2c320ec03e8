/*
 * Draws the Material crop icon at 13 dp, tinted LuxGold, from a stateless object whose Content
 * emits a single Icon each time it is composed.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Crop
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Crop icon - crop tool
 */
object VendorCropIcon {
    @Composable
    fun Content() {
        // The "Crop" description names the icon for screen readers; its 13 dp size matches the two
        // move-arrow icons, not the 16 dp clear icon.
        Icon(
            Icons.Default.Crop,
            contentDescription = "Crop",
            modifier = Modifier.size(13.dp),
            tint = LuxGold
        )
    }
}
