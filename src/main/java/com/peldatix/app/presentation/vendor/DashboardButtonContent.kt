/*
 * Supplies the inside of a button as a composable RowScope function: a storefront icon, an 8.dp
 * gap and a bold 15.sp label whose wording is Arabic when isRtl is true and English otherwise.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class DashboardButtonContent(
    private val isRtl: Boolean
) : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(rowScope: RowScope) {
        // No tint is given, so the icon takes its color from the current content color, which the
        // enclosing button sets.
        androidx.compose.material3.Icon(
            Icons.Default.Storefront,
            contentDescription = null
        )
        Spacer(modifier = androidx.compose.ui.Modifier.width(8.dp))
        Text(
            text = if (isRtl) "الانتقال إلى لوحة تحكم المورد وإضافة المنتجات" else "Go to Vendor Dashboard & Upload Products",
            fontWeight = FontWeight.Bold,
            fontSize = 15.sp
        )
    }
}
