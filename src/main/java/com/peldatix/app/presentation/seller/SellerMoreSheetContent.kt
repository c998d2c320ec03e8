/*
 * Draws the body of the seller's "more" bottom sheet: a heading, nine tool shortcut rows and a
 * highlighted row for leaving to the customer app. None of the rows navigates by itself. Each
 * click writes to MutableState holders that the caller owns and observes. The click first sets
 * showMoreBottomSheet to false, then sets either activeMoreSection or showExitCustomerDialog. The
 * isRtl flag switches every label to Arabic and flips the trailing chevron, but it does not
 * reorder the list.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material.icons.filled.Warehouse
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The three MutableState parameters are the only way this content reports a choice. The caller
 * must read them to close the sheet and to show the chosen section or the exit dialog.
 */
@Composable
internal fun ColumnScope.SellerMoreSheetContent(
    isRtl: Boolean,
    showMoreBottomSheet: MutableState<Boolean>,
    activeMoreSection: MutableState<SellerMoreSection>,
    showExitCustomerDialog: MutableState<Boolean>
) {
    // The 36dp bottom padding leaves space under the last row, at the bottom edge of the sheet.
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp).padding(bottom = 36.dp)) {
        Text(
            text = if (isRtl) "أدوات ومميزات التاجر الإضافية" else "Seller Tools & Features",
            color = TextBlack,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(bottom = 16.dp)
        )

        // List of seller tool shortcuts
        val moreItems = listOf(
            Triple(
                SellerMoreSection.ORDERS,
                if (isRtl) "إدارة الطلبات والمبيعات" else "Orders Management",
                Icons.Default.ShoppingCart
            ),
            Triple(
                SellerMoreSection.INVENTORY,
                if (isRtl) "إدارة المخزون والكميات المتاحة" else "Inventory Management",
                Icons.Default.Warehouse
            ),
            Triple(
                SellerMoreSection.MARKETS,
                if (isRtl) "أسواق متجري والدول المعتمدة" else "Store Markets & Countries",
                Icons.Default.Public
            ),
            Triple(
                SellerMoreSection.ANALYTICS,
                if (isRtl) "التحليلات والمؤشرات المتقدمة" else "Advanced Analytics",
                Icons.Default.BarChart
            ),
            Triple(
                SellerMoreSection.STORE,
                if (isRtl) "هوية وصفحة المتجر" else "Store Branding & Page",
                Icons.Default.Storefront
            ),
            Triple(
                SellerMoreSection.PROFILE,
                if (isRtl) "الملف التجاري المعتمد" else "Official Seller Profile",
                Icons.Default.Person
            ),
            Triple(
                SellerMoreSection.FOLLOWERS,
                if (isRtl) "المتابعون والعملاء VIP" else "Followers & VIP Clients",
                Icons.Default.People
            ),
            Triple(
                SellerMoreSection.NOTIFICATIONS,
                if (isRtl) "سجل الإشعارات والتنبيهات" else "Notifications History",
                Icons.Default.Notifications
            ),
            Triple(
                SellerMoreSection.SETTINGS,
                if (isRtl) "إعدادات المكالمات والتواصل" else "Voice & Video Settings",
                Icons.Default.Settings
            )
        )

        // Each Triple is destructured as section, label and icon, so the order of moreItems is the
        // order of the rows on screen.
        for ((sec, title, iconVec) in moreItems) {
            // Closes the sheet and opens the chosen section
            val openSec = remember(sec) {
                {
                    // Both writes run in the same click event, so the next recomposition sees the
                    // sheet closed and the new section chosen together.
                    showMoreBottomSheet.value = false
                    activeMoreSection.value = sec
                }
            }
            // Clip comes before clickable so the press ripple stays inside the rounded corners.
            // Padding comes after clickable so the 12dp margin is also part of the touch area.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .clickable { openSec() }
                    .padding(horizontal = 12.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon tile uses the brand colour at 15% alpha for the fill and 30% for the
                // border. This gives a light tinted square rather than a solid one.
                Box(
                    modifier = Modifier
                        .size(38.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(SkyPrimary.copy(alpha = 0.15f))
                        .border(1.dp, SkyPrimary.copy(alpha = 0.3f), RoundedCornerShape(10.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    // The content description is null because the row's text label already
                    // describes the item.
                    Icon(iconVec, contentDescription = null, modifier = Modifier.size(20.dp), tint = SkyPrimary)
                }
                Spacer(modifier = Modifier.width(14.dp))
                // weight(1f) lets the label take the width that is left, which pushes the chevron
                // to the far edge of the row.
                Text(
                    text = title,
                    color = TextBlack,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.weight(1f)
                )
                // In RTL mode the left arrow is shown, so the chevron points in the reading
                // direction.
                Icon(
                    if (isRtl) Icons.Default.KeyboardArrowLeft else Icons.Default.KeyboardArrowRight,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = TextMuted
                )
            }
        }

        // The equal 10dp spacers place the divider midway between the shortcut list and the exit
        // row.
        Spacer(modifier = Modifier.height(10.dp))
        Divider(color = CardBorderLight)
        Spacer(modifier = Modifier.height(10.dp))

        // Closes the sheet and asks to confirm leaving for the customer app
        val exitToCustomer = remember {
            {
                // The sheet is dismissed before the confirmation dialog is requested, so the
                // dialog does not appear over an open sheet.
                showMoreBottomSheet.value = false
                showExitCustomerDialog.value = true
            }
        }

        // Exit to customer app button
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(SkyContainer)
                .border(1.dp, CardBorderAccent, RoundedCornerShape(12.dp))
                .clickable(onClick = exitToCustomer)
                .padding(horizontal = 12.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Unlike the shortcut tiles, this tile is filled with solid SkyPrimary and has a white
            // icon. Together with the row's container background and accent border, this sets the
            // exit action apart.
            Box(
                modifier = Modifier
                    .size(38.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(SkyPrimary),
                contentAlignment = Alignment.Center
            ) {
                Icon(Icons.Default.Storefront, contentDescription = null, modifier = Modifier.size(20.dp), tint = Color.White)
            }
            Spacer(modifier = Modifier.width(14.dp))
            // The weighted inner column stacks the title and subtitle and takes the free width, so
            // the chevron stays at the edge.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = if (isRtl) "الخروج إلى تطبيق العملاء" else "Exit to Customer App",
                    color = TextBlack,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = if (isRtl) "التبديل إلى متجر وتسوق العملاء العادي" else "Switch to regular customer storefront",
                    color = TextMuted,
                    fontSize = 11.sp
                )
            }
            // This chevron uses SkyPrimary instead of TextMuted to match the accent styling of the
            // exit row.
            Icon(
                if (isRtl) Icons.Default.KeyboardArrowLeft else Icons.Default.KeyboardArrowRight,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = SkyPrimary
            )
        }
    }
}
