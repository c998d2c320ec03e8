/*
 * Lays out a 16 dp crop icon, a 4 dp gap and a bold 12 sp caption inside the caller's row, all in
 * white. isRtl swaps the caption between Arabic and English, and both versions end in the same
 * emoji.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Crop
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Crop & Rotate label with icon, used as text-button content. */
@Composable
internal fun RowScope.CropRotateLabel(isRtl: Boolean) {
    // The icon is decorative with no description, so the caption alone carries the meaning for
    // accessibility.
    Icon(Icons.Default.Crop, null, Modifier.size(16.dp), tint = Color.White)
    Spacer(Modifier.width(4.dp))
    Text(
        text = if (isRtl) "قص وتدوير 📐" else "Crop & Rotate 📐",
        color = Color.White,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
    )
}
