/*
 * Renders a bold red status label that mixes Arabic text, an emoji and the literal PENDING_REVIEW
 * tag, at 10.5 sp, slightly larger than the other vendor labels.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Pending review label
 */
object VendorPendingReviewLabel {
    @Composable
    fun Content() {
        // Vertical padding here is 3 dp instead of the labels' usual 2 dp, and StudioRed colors
        // the text itself, since no background is set.
        Text(
            " 🔴 قيد مراجعة الإدارة (PENDING_REVIEW) ",
            Modifier
                .padding(horizontal = 6.dp, vertical = 3.dp),
            color = StudioRed, fontSize = 10.5.sp, fontWeight = FontWeight.Bold
        )
    }
}
