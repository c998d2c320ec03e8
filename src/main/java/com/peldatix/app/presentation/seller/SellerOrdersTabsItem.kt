package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

/**
 * Keeps the order list and a shared selectedTab state; chip clicks write one of six status keys
 * into that same state object.
 */
private class SellerOrdersTabsItem(private val isRtl: Boolean, private val orders: List<SellerOrderItem>, private val selectedTab: MutableState<String>) {
    @Composable
    fun LazyItemScope.Content() {
        // Only the labels change with isRtl, so the keys match in both languages; the ALL label
        // counts every order, e.g. five orders gives "All (5)".
        val tabs = if (isRtl) listOf("ALL" to "الكل (${orders.size})", "PENDING" to "جديدة 🕒", "PROCESSING" to "قيد التجهيز ⚙️", "SHIPPED" to "تم الشحن 🚚", "DELIVERED" to "تم التوصيل ✅", "CANCELLED" to "ملغاة ❌")
        else listOf("ALL" to "All (${orders.size})", "PENDING" to "Pending", "PROCESSING" to "Processing", "SHIPPED" to "Shipped", "DELIVERED" to "Delivered", "CANCELLED" to "Cancelled")
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // A chip is selected only when its key equals the current state value, so at most one
            // chip is highlighted.
            items(tabs) { (key, label) ->
                val selected = selectedTab.value == key
                // remember(key) keeps one click lambda per key across recompositions; a click
                // stores that key and the row recomposes with the new selection.
                FilterChip(selected = selected, onClick = remember(key) { { selectedTab.value = key } }, label = { Text(label) },
                    colors = FilterChipDefaults.filterChipColors(selectedContainerColor = SkyContainer, selectedLabelColor = SkyPrimary))
            }
        }
    }
}
