/*
 * Lays out the confirm button's label inside the Button's row: an 18dp exit icon, a 6dp gap, then
 * bold 14sp text.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.ConfirmExitButtonContent(isRtl: Boolean) {
    // contentDescription is null, so accessibility services skip the icon and the text beside it
    // carries the meaning.
    Icon(Icons.Default.ExitToApp, contentDescription = null, modifier = Modifier.size(18.dp))
    Spacer(modifier = Modifier.width(6.dp))
    // isRtl only chooses which literal string shows, and both labels share one style.
    Text(
        if (isRtl) "تأكيد الانتقال لتطبيق العملاء" else "Confirm Exit to Customer",
        fontSize = 14.sp, fontWeight = FontWeight.Bold
    )
}
