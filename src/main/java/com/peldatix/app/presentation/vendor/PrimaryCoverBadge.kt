/*
 * Renders one bold white 11 sp caption with 8 dp horizontal and 4 dp vertical padding and no
 * background of its own, so the caller provides any backdrop. isRtl selects the Arabic or English
 * text.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Primary-cover badge text. */
@Composable
internal fun PrimaryCoverBadge(isRtl: Boolean) {
    // Both strings carry leading and trailing spaces, which widen the badge beyond the padding.
    Text(
        text = if (isRtl) " الغلاف المعتمد ✓ " else " Primary Cover ✓ ",
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
        color = Color.White,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold,
    )
}
