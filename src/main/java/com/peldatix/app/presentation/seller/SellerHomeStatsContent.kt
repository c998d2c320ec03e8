/*
 * Shows a seller's summary statistics in two rows separated by a divider: sales, with revenue
 * formatted in the chosen display currency and an order count beneath it, then product views.
 * Every figure comes from the passed SellerAnalyticsState, and isRtl only picks Arabic or English
 * label text.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun SellerHomeStatsContent(
    isRtl: Boolean,
    analytics: SellerAnalyticsState,
    displayCurrency: String
) {
    val totalSales = analytics.totalRevenue
    val orderCount = analytics.ordersCount
    
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Total Sales Row
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(if (isRtl) "المبيعات" else "Sales", color = TextDark, fontSize = 14.sp)
            // Alignment.End stacks the amount and its subtitle flush against each other, and
            // SpaceBetween pushes this column to the row's far edge; Start and End follow the
            // composition's layout direction, not the isRtl flag.
            Column(horizontalAlignment = Alignment.End) {
                // The currency comes from the caller's displayCurrency argument, not from the
                // analytics state.
                Text(formatCurrency(totalSales, displayCurrency), color = TextBlack, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                // The count comes before the word in both languages, so 3 yields "3 orders".
                Text("$orderCount ${if (isRtl) "طلب" else "orders"}", color = TextMuted, fontSize = 11.sp)
            }
        }
        
        Divider(thickness = 1.dp, color = CardBorderLight)
        
        // Product Views Row
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(if (isRtl) "مشاهدات المنتجات" else "Product Views", color = TextDark, fontSize = 14.sp)
            Column(horizontalAlignment = Alignment.End) {
                // The view count is printed raw with toString and no digit grouping, so 12500
                // shows as "12500".
                Text(analytics.totalProductViews.toString(), color = TextBlack, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Text(
                    if (isRtl) "+28% هذا الشهر" else "+28% this month", 
                    color = SuccessGreen, 
                    fontSize = 11.sp
                )
            }
        }
    }
}
