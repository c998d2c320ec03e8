/*
 * Draws the inside of an analytics button laid out in a row: a 15 dp bar-chart icon, a 4 dp gap,
 * then a bold 11 sp label, all tinted SkyPrimary. The label's language is fixed by the isRtl flag
 * given at construction.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private class ProductDetailedCardAnalyticsButton(private val isRtl: Boolean) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Icon(Icons.Default.BarChart, null, Modifier.size(15.dp), tint = SkyPrimary)
        Spacer(Modifier.width(4.dp))
        // The Arabic text is shown when isRtl is true, and "Analytics" otherwise.
        Text(
            if (isRtl) "التحليلات" else "Analytics",
            color = SkyPrimary, fontSize = 11.sp, fontWeight = FontWeight.Bold
        )
    }
}
