/*
 * Draws the inside of a stock button laid out in a row: a 15 dp warehouse icon, a 4 dp gap, then a
 * bold 11 sp label, all tinted SkyDark. The label's language is fixed by the isRtl flag given at
 * construction.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warehouse
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private class ProductDetailedCardStockButton(private val isRtl: Boolean) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Icon(Icons.Default.Warehouse, null, Modifier.size(15.dp), tint = SkyDark)
        Spacer(Modifier.width(4.dp))
        // The Arabic text is shown when isRtl is true, and "Stock" otherwise.
        Text(
            if (isRtl) "تعديل المخزون" else "Stock",
            color = SkyDark, fontSize = 11.sp, fontWeight = FontWeight.Bold
        )
    }
}
