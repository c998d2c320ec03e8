/*
 * Renders a bold, white, 10 sp Arabic label with a building emoji, using the same padding, size
 * and weight as the verified badge.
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

/**
 * Wholesale only label
 */
object VendorWholesaleOnlyLabel {
    @Composable
    fun Content() {
        // Like the other labels, this sets no background or text direction, and it keeps the
        // padded spaces at each end of the string.
        Text(
            " جملة فقط 🏢 ",
            Modifier
                .padding(horizontal = 6.dp, vertical = 2.dp),
            color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.Bold
        )
    }
}
