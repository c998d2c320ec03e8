/*
 * Shows a seller's rating, follower count and order count as three centred columns in one row,
 * split by two thin dividers. Labels are Arabic when isRtl is true and English otherwise. Only the
 * followers column reacts to taps, through the supplied callback.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The LazyItemScope receiver means this is called from a lazy list's item content. Rating comes
 * from profile, and both counts come from analytics.
 */
@Composable
internal fun LazyItemScope.SellerStatsItem(
    isRtl: Boolean,
    profile: SellerProfileState,
    analytics: SellerAnalyticsState,
    onOpenFollowersClick: () -> Unit
) {
    // SpaceEvenly gives equal gaps around all five children: three columns and two dividers.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.Top) {
        // 1. Rating
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            // The rating goes in unformatted, so its decimals follow the value's own text form.
            Text("${profile.rating} ★", color=TextBlack, fontSize=18.sp, fontWeight=FontWeight.Bold)
            Text(if(isRtl) "التقييم" else "Rating", color=TextMuted, fontSize=12.sp)
        }

        // A 1dp by 30dp line in CardBorderLight that acts as a vertical separator.
        Box(Modifier.width(1.dp).height(30.dp).background(CardBorderLight))

        // 2. Followers (Clickable)
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.clickable { onOpenFollowersClick() }
        ) {
            // With an integer count, the division truncates rather than rounds. For example, 1999
            // shows as "1K" and 999 shows as "999".
            Text(if(analytics.followersCount>=1000) "${analytics.followersCount/1000}K" else "${analytics.followersCount}", color=TextBlack, fontSize=18.sp, fontWeight=FontWeight.Bold)
            Text(if(isRtl) "متابع" else "Followers", color=TextMuted, fontSize=12.sp)
        }

        Box(Modifier.width(1.dp).height(30.dp).background(CardBorderLight))

        // 3. Orders
        Column(verticalArrangement=Arrangement.Top, horizontalAlignment=Alignment.CenterHorizontally) {
            // Unlike followers, orders are never shortened with "K".
            Text("${analytics.ordersCount}", color=TextBlack, fontSize=18.sp, fontWeight=FontWeight.Bold)
            Text(if(isRtl) "الطلبات" else "Orders", color=TextMuted, fontSize=12.sp)
        }
    }
}
