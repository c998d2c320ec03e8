/*
 * Fills a RowScope slot with a 14 dp delete icon, a 4 dp gap and an 11.5 sp caption, all tinted
 * LuxRed, at the same sizes as the Crop/Edit label. isRtl selects the Arabic or English word.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Delete label with icon, used as text-button content. */
@Composable
internal fun RowScope.DeleteLabel(isRtl: Boolean) {
    // Without a content description, screen readers announce only the caption text.
    Icon(Icons.Default.Delete, null, Modifier.size(14.dp), tint = LuxRed)
    Spacer(Modifier.width(4.dp))
    Text(
        if (isRtl) "حذف" else "Delete",
        color = LuxRed,
        fontSize = 11.5.sp,
    )
}
