/*
 * Renders one product from a list as a clickable, bordered card, looking the product up by index
 * and handing its body to ProductCardContent together with the primary currency.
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

class ProductCardItemContent(
    private val items: List<PublicProductItem>,
    private val onNavigateToProduct: (PublicProductItem) -> Unit,
    private val primaryCurrency: String,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Indexing the list directly throws for an index outside items, so callers must pass
        // indices below items.size.
        val prod = items[index]
        // Keyed on both the callback and the product, so the remembered click lambda is rebuilt
        // only when either changes and never points at an earlier product.
        val onClick = remember(onNavigateToProduct, prod) { { onNavigateToProduct(prod) } }
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 6.dp)
                .clickable(onClick = onClick),
            shape = RoundedCornerShape(14.dp),
            colors = CardDefaults.cardColors(containerColor = GlassCardBg),
            border = BorderStroke(1.dp, GlassCardBorder),
        ) { ProductCardContent(prod, primaryCurrency) }
    }
}
