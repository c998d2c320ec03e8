/*
 * Draws the header for the drawer's services section by emitting an 8dp spacer, a 1dp divider, a
 * 6dp spacer and a bold white label whose text is Arabic or English depending on isAr.
 */
package com.peldatix.app.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Content of the drawer's section header item; item is the receiving LazyItemScope
internal class ServicesHeaderItem(private val isAr: Boolean) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Spacer(modifier = Modifier.height(8.dp))
        // The divider color is a fixed value rather than a theme color, so it does not follow
        // theme changes.
        HorizontalDivider(
            thickness = 1.dp,
            color = Color(0xFF1F1F22)
        )
        Spacer(modifier = Modifier.height(6.dp))

        // labelSmall from the theme is copied with bold weight and 1sp letter spacing; the label's
        // own 6dp vertical padding adds to the 6dp spacer above it.
        Text(
            text = if (isAr) "الخدمات الحصرية والموردين" else "SERVICES & PORTAL",
            style = MaterialTheme.typography.labelSmall.copy(
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.sp,
            ),
            color = Color.White,
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 6.dp)
        )
    }
}
