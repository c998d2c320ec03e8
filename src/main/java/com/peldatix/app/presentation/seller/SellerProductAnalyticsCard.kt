/*
 * Renders a full-width bordered card with a funnel title and three funnel rows, each given a
 * label, one rate from the shared analytics state and a color. The isRtl flag only switches the
 * label text between Arabic and English; this code does not change the layout direction.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Because it is declared as a LazyItemScope extension, it can only be called inside a lazy list
 * item block.
 */
@Composable
fun LazyItemScope.SellerProductAnalyticsCard(
    isRtl: Boolean,
    analyticsData: MutableState<ProductAnalyticsData>
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = CardWhite),
        border = BorderStroke(1.dp, CardBorderLight)
    ) {
        // Padding sits on the inner Column, so the border stays on the card edge while the content
        // is inset.
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The Arabic labels keep the English metric name in parentheses.
            Text(
                text = if (isRtl) "قمع التحويل ومؤشرات الشراء (Conversion Funnel)" else "Conversion Funnel",
                color = TextBlack,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            // Reading analyticsData.value during composition subscribes this card to the state, so
            // assigning a new value redraws all three rows.
            FunnelProgressItem(if (isRtl) "معدل التحويل إلى شراء (Checkout Rate)" else "Checkout Conversion Rate", analyticsData.value.checkoutConversionRate, SuccessGreen)
            FunnelProgressItem(if (isRtl) "معدل الإضافة إلى السلة (Add to Cart Rate)" else "Add to Cart Rate", analyticsData.value.addToCartRate, SkyPrimary)
            FunnelProgressItem(if (isRtl) "معدل التراجع عن السلة (Cart Abandonment)" else "Cart Abandonment Rate", analyticsData.value.abandonmentRate, WarningAmber)
        }
    }
}
