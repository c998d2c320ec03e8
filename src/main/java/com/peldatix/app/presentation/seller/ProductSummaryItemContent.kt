/*
 * Renders one product as a clickable, bordered card showing ProductSummaryContent, picked from
 * items by index; unlike ProductCardItemContent it passes no currency to the card body.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.peldatix.app.presentation.concierge.GlassCardBg

class ProductSummaryItemContent(
    private val items: List<PublicProductItem>,
    private val onNavigateToProduct: (PublicProductItem) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // An out-of-range index throws from this list lookup, so the index must stay below
        // items.size.
        val wp = items[index]
        // Remembering keyed on the callback and the item rebuilds the click lambda only when one
        // of them changes, so a reused card never navigates to a previous item.
        val onClick = remember(onNavigateToProduct, wp) { { onNavigateToProduct(wp) } }
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 6.dp)
                .clickable(onClick = onClick),
            shape = RoundedCornerShape(14.dp),
            colors = CardDefaults.cardColors(containerColor = GlassCardBg),
            border = BorderStroke(1.dp, GlassCardBorder),
        ) { ProductSummaryContent(wp) }
    }
}
