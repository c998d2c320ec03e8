/*
 * Draws a small live badge in the top-end corner with the viewer count and two buttons. Visibility
 * and data come from SellerLiveStudioManager, and both taps go to the caller's callbacks.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The minimised studio over every screen while the seller is live with the studio closed: the
 * viewer count, back to the studio, and adding products.
 */
@Composable
fun SellerLiveFloatingStudio(onOpenStudio: () -> Unit, onAddProducts: () -> Unit) {
    val m = SellerLiveStudioManager
    // Nothing is drawn unless a broadcast is live and the full studio is not expanded, so the
    // badge shows only while live with the studio collapsed.
    if (!m.isLiveBroadcasting.value || m.isStudioExpanded.value) return
    // TopEnd follows the layout direction, so the badge sits top-right in left-to-right layouts
    // and top-left in right-to-left ones.
    Box(modifier = Modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.TopEnd) {
        Surface(shape = RoundedCornerShape(16.dp), color = Color(0xEE111827)) {
            Column(modifier = Modifier.padding(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                // Reading intValue here makes the badge recompose whenever the viewer count
                // changes.
                Text("🔴 LIVE · 👁 ${m.viewersCount.intValue}", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                TextButton(onClick = onOpenStudio) { Text("الاستوديو", color = GoldAccent, fontSize = 12.sp) }
                TextButton(onClick = onAddProducts) { Text("+ منتجات", color = Color.White, fontSize = 12.sp) }
            }
        }
    }
}
