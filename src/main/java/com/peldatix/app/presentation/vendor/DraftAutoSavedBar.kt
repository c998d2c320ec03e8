/*
 * Shows a one-row notice that a saved draft was restored, next to a Reset button that hands
 * control back to the caller through clearDraftAndReset. The bar keeps no state of its own. It
 * only uses isRtl to pick Arabic or English labels, and it tints the icon and all text with
 * StudioRed.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Restore
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Restored-draft badge plus the explicit reset control
@Composable
internal fun DraftAutoSavedBar(clearDraftAndReset: () -> Unit, isRtl: Boolean) {
    // SpaceBetween puts the message group at the start and the button at the end. The weighted
    // inner row takes the leftover width, so a long message wraps instead of pushing the button
    // off screen.
    Row(
        Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            Modifier.weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon is decorative: its null contentDescription leaves screen readers to
            // announce only the message text beside it.
            Icon(
                imageVector = Icons.Default.Restore,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = StudioRed,
            )
            Spacer(Modifier.width(8.dp))
            Text(
                text = if (isRtl) "تم استعادة مسودتك المحفوظة تلقائياً" else "Draft auto-saved where you left off",
                color = StudioRed,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        // The click passes straight through, so clearing the draft and resetting fields happen in
        // the caller. The tight padding keeps the button compact beside the 12sp message.
        TextButton(
            onClick = clearDraftAndReset,
            contentPadding = PaddingValues(horizontal = 6.dp, vertical = 2.dp),
        ) {
            Text(
                text = if (isRtl) "إعادة تعيين" else "Reset",
                color = StudioRed,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
