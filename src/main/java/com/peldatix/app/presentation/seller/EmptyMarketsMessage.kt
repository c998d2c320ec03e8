/*
 * Shows a centred, muted, padded notice for when no extra markets have been added, and points the
 * user to the Add Country button. isRtl selects the right-to-left wording.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun EmptyMarketsMessage(isRtl: Boolean) {
    Text(
        text = if (isRtl) "لم تقم بإضافة دول أخرى بعد. اضغط على 'إضافة دولة' لاختيار الأسواق التي ترغب بالشحن إليها." else "No additional markets added. Tap 'Add Country' to include more target markets.",
        modifier = Modifier.padding(12.dp),
        color = TextMuted,
        fontSize = 12.sp,
        textAlign = TextAlign.Center
    )
}
