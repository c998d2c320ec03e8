/*
 * Shows a product's target market as small muted text, padded 6 by 2 dp.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private class ProductDetailedCardMarketLabel(private val product: SellerProductItem) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A fixed Arabic prefix comes before the interpolated value, whatever the layout
        // direction.
        Text(
            "سوق: ${product.targetMarket}", fontSize = 10.sp, color = TextMuted,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp)
        )
    }
}
