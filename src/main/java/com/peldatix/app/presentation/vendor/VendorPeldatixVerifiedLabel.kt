/*
 * Renders a bold, white, 10 sp text badge ending in a check mark; the spaces at both ends of the
 * string add width beyond the 6 dp horizontal padding.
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
 * Verified store badge label
 */
object VendorPeldatixVerifiedLabel {
    @Composable
    fun Content() {
        // The Text paints no background of its own, so its white text shows against whatever the
        // enclosing layout draws behind it.
        Text(
            " ACMESHOP VERIFIED ✓ ",
            Modifier
                .padding(horizontal = 6.dp, vertical = 2.dp),
            color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.Bold
        )
    }
}
