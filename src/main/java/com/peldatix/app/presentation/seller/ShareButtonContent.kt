/*
 * Draws the inside of a share button: a 16 dp share icon, a 6 dp gap and a bold 12 sp label.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
private fun RowScope.ShareButtonContent(
    isRtl: Boolean
) {
// Neither the icon nor the text sets a color, so both take the enclosing content color, unlike the
// copy and preview contents.
Icon(
imageVector = Icons.Default.Share,
contentDescription = null,
modifier = Modifier.size(16.dp)
)

Spacer(Modifier.width(6.dp))

// For each isRtl value, this label is the same as the share chooser title.
Text(
text = if (isRtl) {
    "مشاركة المتجر"
} else {
    "Share Store"
},
fontSize = 12.sp,
fontWeight = FontWeight.Bold
)
}
