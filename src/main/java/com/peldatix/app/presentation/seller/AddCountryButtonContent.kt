/*
 * Draws the inside of an add-country button inside a row: a small plus icon, a 4dp gap, then a
 * label. When isRtl is true, the label switches to the right-to-left wording.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.AddCountryButtonContent(isRtl: Boolean) {
    // The null contentDescription marks the icon as decorative, so the text label alone names the
    // button.
    Icon(Icons.Default.Add, contentDescription = null, modifier = Modifier.size(16.dp))
    Spacer(Modifier.width(4.dp))
    Text(if (isRtl) "إضافة دولة" else "Add Country", fontSize = 12.sp)
}
