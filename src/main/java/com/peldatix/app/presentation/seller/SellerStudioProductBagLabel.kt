/*
 * Picks one of four captions for a product's bag button from two checks: whether this product's id
 * matches the pinned product's id, and whether the stream is live.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class SellerStudioProductBagLabel(
    private val pinnedProduct: SellerProductItem?,
    private val p: SellerProductItem,
    private val isLive: Boolean,
) {
    @Composable
    operator fun RowScope.invoke() {
        val s = if (pinnedProduct?.id == p.id) {
            if (isLive) "مثبت حالياً 📌" else "محدد للبث ⭐"
        } else {
            if (isLive) "تثبيت بالبث ⚡" else "تحديد للبث 🛍️"
        }
        // Uses black text for the pinned product and white for others, based on the same id check
        // that chooses the caption.
        val color = if (pinnedProduct?.id == p.id) Color.Black else Color.White
        Text(s, color = color, fontSize = 11.sp, fontWeight = FontWeight.Bold)
    }
}
