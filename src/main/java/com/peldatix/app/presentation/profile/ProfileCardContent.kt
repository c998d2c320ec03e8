/*
 * Renders the orders section of a profile card: a header row with a title and a "View All" link,
 * then a row of four order-status shortcuts, each an icon tile above a label. Every tap target
 * reads uiState.value when tapped and goes to order history if isLoggedIn is true, otherwise to
 * login, so all five clickable elements follow one routing rule. Labels switch to the
 * right-to-left strings when isRtl is true, and the function holds no state of its own.
 */
package com.peldatix.app.presentation.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Inventory
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material.icons.filled.Payment
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * This is an extension on ColumnScope, so it can only be called from inside a Column's content.
 * uiState is passed as State rather than a plain value, so the click lambdas read the login status
 * at tap time, not the status captured during composition.
 */
@Composable
internal fun ColumnScope.ProfileCardContent(
    isRtl: Boolean,
    uiState: State<ProfileUiState>,
    onNavigateToOrderHistory: () -> Unit,
    onNavigateToLogin: () -> Unit
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // SpaceBetween pins the title to the start edge and the link to the end edge, with any
        // spare width between them.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = if (isRtl) "طلباتي" else "My Orders",
                color = Color.White,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
            // Modifier order matters here: clip comes before clickable so the ripple follows the
            // 6dp rounded corners, and padding comes after clickable so the padded area is part of
            // the tap target.
            Text(
                text = if (isRtl) "عرض الكل ›" else "View All ›",
                modifier = Modifier
                    .clip(RoundedCornerShape(6.dp))
                    .clickable(
                        onClick = {
                            // Signed-in users see their orders, others are sent to login
                            if (uiState.value.isLoggedIn) onNavigateToOrderHistory() else onNavigateToLogin()
                        }
                    )
                    .padding(horizontal = 6.dp, vertical = 2.dp),
                color = Color(0xFFFE2C55),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.labelLarge
            )
        }
        Spacer(Modifier.height(16.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.Top
        ) {
            // Each Triple holds an icon, a label and a click action. All four actions are
            // identical, so every step opens the same destination for a given login state.
            val orderSteps = listOf(
                Triple(
                    Icons.Default.Payment,
                    if (isRtl) "قيد الدفع" else "To Pay",
                    { if (uiState.value.isLoggedIn) onNavigateToOrderHistory() else onNavigateToLogin() }
                ),
                Triple(
                    Icons.Default.Inventory,
                    if (isRtl) "قيد التجهيز" else "Processing",
                    { if (uiState.value.isLoggedIn) onNavigateToOrderHistory() else onNavigateToLogin() }
                ),
                Triple(
                    Icons.Default.LocalShipping,
                    if (isRtl) "تم الشحن" else "Shipped",
                    { if (uiState.value.isLoggedIn) onNavigateToOrderHistory() else onNavigateToLogin() }
                ),
                Triple(
                    Icons.Default.Star,
                    if (isRtl) "تقييماتي" else "Reviews",
                    { if (uiState.value.isLoggedIn) onNavigateToOrderHistory() else onNavigateToLogin() }
                )
            )

            // The Triple is destructured into icon, title and action. Because the parent row uses
            // SpaceAround, each of the four columns gets equal space on both sides.
            orderSteps.forEach { (icon, title, action) ->
                Column(
                    modifier = Modifier
                        .clip(RoundedCornerShape(10.dp))
                        .clickable(onClick = action)
                        .padding(6.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The background and the border use the same 12dp shape so the border follows
                    // the rounded corners. The 22dp icon is centered in the 46dp box, leaving (46
                    // − 22) / 2 = 12dp on each side.
                    Box(
                        modifier = Modifier
                            .size(46.dp)
                            .background(
                                Color(0xFF1A1A1E),
                                RoundedCornerShape(12.dp)
                            )
                            .border(1.dp, Color.White.copy(alpha = 0.1f), RoundedCornerShape(12.dp)),
                        contentAlignment = Alignment.Center
                    ) {
                        // Using title as contentDescription gives accessibility services the same
                        // text that is shown under the tile.
                        Icon(
                            imageVector = icon,
                            contentDescription = title,
                            modifier = Modifier.size(22.dp),
                            tint = Color.White
                        )
                    }
                    Spacer(Modifier.height(6.dp))
                    // The font size is fixed at 11.sp rather than taken from a typography style,
                    // so these labels stay small next to the themed header text.
                    Text(
                        text = title,
                        color = Color(0xFFCBD5E1),
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
    }
}
