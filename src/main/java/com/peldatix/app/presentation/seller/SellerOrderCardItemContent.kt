/*
 * Renders the placeholder shown when a seller order section has no orders. A full-width bordered
 * card, callable only inside a lazy list item, wraps a centered column holding a circular cart
 * badge, a bold title and a muted hint. The isRtl flag is passed through unchanged, and its only
 * use is to choose between Arabic and English wording. Colors come from shared values referenced
 * by name.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// ─────────────────────────────────────────────────────────────────────────────
// ITEM CONTENT  (LazyItemScope version)
//    Card shown as a list item when a section has no orders.
// ─────────────────────────────────────────────────────────────────────────────

@Composable
internal fun LazyItemScope.SellerOrderCardItemContent(isRtl: Boolean) {
    // The 30 dp top padding is applied to the card's own modifier, so it adds space outside the
    // border rather than inside the card.
    Card(
        modifier   = Modifier.fillMaxWidth().padding(top = 30.dp),
        shape      = RoundedCornerShape(16.dp),
        colors     = CardDefaults.cardColors(containerColor = CardWhite),
        border     = BorderStroke(1.dp, CardBorderLight)
    ) {
        // EmptyStateContent has no LazyItemScope receiver, so it can also be called outside a lazy
        // list.
        EmptyStateContent(isRtl = isRtl)
    }
}

// ─────────────────────────────────────────────────────────────────────────────
//  EMPTY STATE CONTENT
// ─────────────────────────────────────────────────────────────────────────────

@Composable
internal fun EmptyStateContent(isRtl: Boolean) {
    Column(
        modifier            = Modifier
            .fillMaxWidth()
            .padding(36.dp),
        verticalArrangement   = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Clip comes before background so the fill takes the circle shape; reversing the order
        // would paint a square behind the icon.
        Box(
            modifier         = Modifier.size(56.dp).clip(CircleShape).background(SkyContainer),
            contentAlignment = Alignment.Center
        ) {
            // A null content description makes screen readers skip the icon, leaving the text
            // below to carry the message.
            Icon(Icons.Default.ShoppingCart, null, Modifier.size(30.dp), tint = SkyPrimary)
        }
        Spacer(Modifier.height(14.dp))
        // With isRtl true the Arabic title is shown; with false, the English one.
        Text(
            if (isRtl) "لا توجد طلبات في هذا القسم" else "No orders in this section",
            color      = TextBlack,
            fontSize   = 15.sp,
            fontWeight = FontWeight.Bold,
            textAlign  = TextAlign.Center
        )
        Spacer(Modifier.height(6.dp))
        // The hint is smaller and muted so it ranks below the title; centered alignment keeps
        // wrapped lines balanced.
        Text(
            if (isRtl)
                "ستظهر هنا كافة طلبات المبيعات الواردة من عملاء متجرك فور إتمام الشراء."
            else
                "Orders from your customers will appear here once placed.",
            color     = TextMuted,
            fontSize  = 12.sp,
            textAlign = TextAlign.Center
        )
    }
}
