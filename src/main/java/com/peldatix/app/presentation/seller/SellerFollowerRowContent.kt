/*
 * Renders one follower's summary line, with order count and total spent on one side and online
 * status on the other, reading only fields of the given SellerFollowerItem.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class SellerFollowerRowContent(
    private val follower: SellerFollowerItem
) {

    @Composable
    operator fun invoke() {
        // With fillMaxWidth, SpaceBetween pushes the stats group to one edge and the status text
        // to the other, and padding adds 12dp at the sides and 8dp above and below.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                // The order and status labels are Arabic whatever the layout direction, since this
                // class is given no isRtl.
                Text("🛍️ ${follower.ordersCount} طلبات", fontWeight = FontWeight.SemiBold, fontSize = 11.sp, color = TextBlack)
                Text("💰 ${follower.totalSpent}", fontWeight = FontWeight.Bold, fontSize = 11.sp, color = SkyPrimary)
            }
            Text(
                text = if (follower.isOnline) "🟢 متصل الآن" else "⚪ غير متصل",
                fontSize = 10.sp,
                color = if (follower.isOnline) SuccessGreen else TextMuted
            )
        }
    }
}
