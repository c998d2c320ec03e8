/*
 * Draws the inside of a preview button: a 16 dp Visibility icon, a 4 dp gap and a bold 12 sp
 * label, with the icon and text in the same literal color.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.PreviewButtonContent(
    isRtl: Boolean
) {
// With no content description, screen readers announce only the label.
Icon(
imageVector = Icons.Default.Visibility,
contentDescription = null,
modifier = Modifier.size(16.dp),
tint = Color(0xFF0D9488)
)

Spacer(Modifier.width(4.dp))

// The right-to-left label adds an emoji, while the English one is plain "Preview".
Text(
text = if (isRtl) "معاينة 👁️" else "Preview",
color = Color(0xFF0D9488),
fontSize = 12.sp,
fontWeight = FontWeight.Bold
)
}
