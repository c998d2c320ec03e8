/*
 * Draws the inside of a copy button: a 16 dp copy icon, a 4 dp gap and a bold 12 sp label, all
 * tinted SkyPrimary.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.CopyButtonContent(
    isRtl: Boolean
) {
// The icon has no content description, so screen readers announce only the label.
Icon(
imageVector = Icons.Default.ContentCopy,
contentDescription = null,
modifier = Modifier.size(16.dp),
tint = SkyPrimary
)

Spacer(Modifier.width(4.dp))

// isRtl selects the Arabic label; otherwise it reads "Copy".
Text(
text = if (isRtl) "نسخ" else "Copy",
color = SkyPrimary,
fontSize = 12.sp,
fontWeight = FontWeight.Bold
)
}
