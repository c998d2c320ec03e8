/*
 * Renders a product's audience as a colored tag, translating the raw value into an Arabic label.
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

private class ProductRowCardAudienceLabel(private val product: SellerProductItem) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // This when and the color when key on the same exact strings, so each case gets one label
        // and one color. For example, WHOLESALE gives the label containing B2B together with the
        // fixed ARGB literal.
        val audLabel = when (product.audience) {
            "WHOLESALE" -> "جملة B2B"
            "BOTH"      -> "تجزئة وجملة"
            else        -> "تجزئة"
        }
        // Any value that is neither WHOLESALE nor BOTH gets both the retail label and
        // SuccessGreen.
        val audColor = when (product.audience) {
            "WHOLESALE" -> Color(0xFFA855F7)
            "BOTH"      -> SkyPrimary
            else        -> SuccessGreen
        }
        Text(
            audLabel, fontSize = 10.sp, fontWeight = FontWeight.Bold, color = audColor,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp)
        )
    }
}
