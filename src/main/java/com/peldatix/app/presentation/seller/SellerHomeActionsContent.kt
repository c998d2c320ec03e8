/*
 * Draws a two-row grid of eight seller shortcut buttons. Each button takes an Arabic label when
 * isRtl is true and an English label otherwise. Each button passes its tap straight to one
 * caller-supplied callback. The composable keeps no state of its own, so the caller owns all
 * navigation.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * As an extension on LazyItemScope, this can only be called inside a lazy list item block. Each of
 * the eight callbacks goes to exactly one button.
 */
@Composable
fun LazyItemScope.SellerHomeActionsContent(
    isRtl: Boolean,
    onNavigateToUploadProduct: () -> Unit,
    onGoLiveClick: () -> Unit,
    onUploadVideoClick: () -> Unit,
    onOpenOrdersClick: () -> Unit,
    onOpenInventoryClick: () -> Unit,
    onOpenMessagesClick: () -> Unit,
    onOpenMarketsSettings: () -> Unit,
    onOpenAnalyticsClick: () -> Unit
) {
        // The rows sit 16 dp apart. Alignment.Start follows the ambient layout direction, not the
        // isRtl flag, which here only chooses label text.
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // SpaceBetween pins the first button to the start edge and the last to the end edge,
            // then shares leftover width equally across the three gaps.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Uses the same label rule as every button: for example, isRtl = false gives
                // "Product".
                CreatorActionButtonMinimal(
                    title = if (isRtl) "منتج" else "Product",
                    icon = Icons.Default.Add,
                    onClick = onNavigateToUploadProduct,
                    isPrimary = false
                )
                // This is the only button with isPrimary true and an explicit accentColor. The
                // other seven leave accentColor at its default.
                CreatorActionButtonMinimal(
                    title = if (isRtl) "بث حي" else "Live",
                    icon = Icons.Default.Videocam,
                    onClick = onGoLiveClick,
                    isPrimary = true,
                    accentColor = DangerRed
                )
                // The video upload shortcut is separate from the live shortcut and uses its own
                // callback.
                CreatorActionButtonMinimal(
                    title = if (isRtl) "فيديو" else "Video",
                    icon = Icons.Default.VideoLibrary,
                    onClick = onUploadVideoClick,
                    isPrimary = false
                )
                // Orders closes the first row at the end edge.
                CreatorActionButtonMinimal(
                    title = if (isRtl) "الطلبات" else "Orders",
                    icon = Icons.Default.ShoppingCart,
                    onClick = onOpenOrdersClick,
                    isPrimary = false
                )
            }
            // The second row repeats the first row's arrangement and also holds four buttons. With
            // equal button widths, the two rows line up as columns.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                CreatorActionButtonMinimal(
                    title = if (isRtl) "المخزون" else "Inventory",
                    icon = Icons.Default.Inventory2,
                    onClick = onOpenInventoryClick,
                    isPrimary = false
                )
                CreatorActionButtonMinimal(
                    title = if (isRtl) "الرسائل" else "Messages",
                    icon = Icons.Default.Chat,
                    onClick = onOpenMessagesClick,
                    isPrimary = false
                )
                // Markets calls onOpenMarketsSettings.
                CreatorActionButtonMinimal(
                    title = if (isRtl) "الأسواق" else "Markets",
                    icon = Icons.Default.Public,
                    onClick = onOpenMarketsSettings,
                    isPrimary = false
                )
                // Analytics takes the end position of the second row.
                CreatorActionButtonMinimal(
                    title = if (isRtl) "التحليلات" else "Analytics",
                    icon = Icons.Default.BarChart,
                    onClick = onOpenAnalyticsClick,
                    isPrimary = false
                )
            }
        }
}
