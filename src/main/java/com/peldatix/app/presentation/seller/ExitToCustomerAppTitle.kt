/*
 * Shows the exit dialog's heading as bold 18sp TextBlack text. isRtl selects the Arabic or the
 * English string.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

@Composable
internal fun ExitToCustomerAppTitle(isRtl: Boolean) {
    // fillMaxWidth makes TextAlign.Center center the text across the full width instead of only
    // within the text's own width.
    Text(
        text = if (isRtl) "الخروج إلى تطبيق العملاء" else "Exit to Customer App",
        modifier = Modifier.fillMaxWidth(),
        color = TextBlack,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center
    )
}
