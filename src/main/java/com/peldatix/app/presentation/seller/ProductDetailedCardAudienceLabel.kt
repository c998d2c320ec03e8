/*
 * Renders a product's audience as a small bold tag whose color depends on that value.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Shows the raw audience value, colored by audience type
private class ProductDetailedCardAudienceLabel(private val product: SellerProductItem) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Matching is exact and case-sensitive, so any value other than WHOLESALE or BOTH,
        // including an empty or lowercase one, falls to SuccessGreen.
        val audColor = when (product.audience) {
            "WHOLESALE" -> Color(0xFFA855F7)
            "BOTH"      -> SkyPrimary
            else        -> SuccessGreen
        }
        // The text is product.audience itself, so "BOTH" appears literally as BOTH in SkyPrimary,
        // unlike the translated label in ProductRowCardAudienceLabel.
        Text(
            product.audience, fontSize = 10.sp, fontWeight = FontWeight.Bold,
            color = audColor,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp)
        )
    }
}
