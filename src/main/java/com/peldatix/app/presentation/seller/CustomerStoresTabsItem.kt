/*
 * Shows a horizontal row of store-filter chips as an item inside a lazy list. Each chip pairs a
 * fixed key with an Arabic or English label. Tapping a chip writes its key into the caller-owned
 * state, and the row redraws to highlight the chip whose key matches.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.peldatix.app.presentation.concierge.GlassCardBg

@Composable
internal fun LazyItemScope.CustomerStoresTabsItem(isRtl: Boolean, selectedFilter: MutableState<String>) {
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The keys do not change with the language; only the labels follow isRtl. Selection
        // therefore survives a language switch.
        val tabs = listOf(
            "ALL" to if (isRtl) "كل المتاجر" else "All Stores",
            "FEATURED" to if (isRtl) "المتاجر المميزة ⭐" else "Featured",
            "LIVE" to if (isRtl) "يبثون الآن 🔴" else "Live Sellers",
            "POPULAR" to if (isRtl) "الأعلى تقييماً" else "Top Rated",
            "FOLLOWED" to if (isRtl) "المتاجر المتابعة" else "Followed",
        )

        // Chips appear in list order.
        items(tabs.size) { i ->
            val (key, title) = tabs[i]
            // If the state holds a value that is not one of the five keys, such as an empty
            // string, no chip is highlighted.
            val isSel = selectedFilter.value == key

            // Tapping the chip that is already selected writes the same key again, so it stays
            // selected rather than toggling off.
            Surface(
                modifier = Modifier.clickable { selectedFilter.value = key },
                shape = RoundedCornerShape(20.dp),
                color = if (isSel) SkyPrimary else GlassCardBg,
                border = BorderStroke(
                    1.dp,
                    if (isSel) Color(0xFFBAE6FD) else GlassCardBorder,
                ),
            ) {
                Text(
                    title,
                    color = if (isSel) Color.White else Color(0xFF9EAFC2),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                )
            }
        }
    }
}
