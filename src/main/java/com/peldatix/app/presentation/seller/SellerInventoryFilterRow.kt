/*
 * Adds three quick-filter chips to a lazy list. Each chip writes its fixed key ("ALL", "LOW" or
 * "OUT") into the shared selectedFilter state for the caller to read. A chip shows as selected
 * only when the state equals its key, so at most one is selected at a time, and any other value
 * leaves all three unselected. Labels switch language on isRtl and end with a count in
 * parentheses.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState

/**
 * Quick-filter chip row: all products, low stock and out of stock.
 */
private fun LazyListScope.sellerInventoryFilterRow(
    selectedFilter: MutableState<String>,
    isRtl: Boolean,
    products: List<SellerProductItem>,
    lowStockCount: Int,
    outOfStockCount: Int
) {
    // Each chip is a separate lazy item rather than one item holding a row. Tapping a chip writes
    // the state, which recomposes every chip that reads it.
    item {
        FilterChip(
            selected = selectedFilter.value == "ALL",
            onClick = { selectedFilter.value = "ALL" },
            label = {
                Text(
                    if (isRtl) buildString {
                                append("الكل (")
                                // This is the size of the whole product list, so 12 products gives
                                // "(12)". The other two chips show counts passed in by the caller,
                                // and they match the list only if the caller derives them from
                                // these same products.
                                append(products.size)
                                append(")")
                            }
                    else buildString {
                                append("All (")
                                append(products.size)
                                append(")")
                            }
                )
            },
            colors = FilterChipDefaults.filterChipColors(
                selectedContainerColor = SkyCyanPrimary.copy(alpha = 0.2f),
                selectedLabelColor = SkyCyanBright,
                containerColor = DarkCardBg,
                labelColor = TextMuted
            ),
            border = FilterChipDefaults.filterChipBorder(
                borderColor = if (selectedFilter.value == "ALL") SkyCyanBright else GlassBorderCyan,
                enabled = true, selected = selectedFilter.value == "ALL"
            )
        )
    }
    // The low-stock chip uses SkyCyanPrimary for both its selected label and its border, where the
    // first chip uses SkyCyanBright.
    item {
        FilterChip(
            selected = selectedFilter.value == "LOW",
            onClick = { selectedFilter.value = "LOW" },
            label = {
                Text(
                    if (isRtl) buildString {
                                // The right-to-left label keeps the same "(count)" suffix pattern
                                // as its left-to-right counterpart.
                                append("منخفض المخزون ⚠️ (")
                                append(lowStockCount)
                                append(")")
                            }
                    else buildString {
                                append("Low Stock (")
                                // If the count is zero, the label reads "Low Stock (0)" and the
                                // chip can still be selected.
                                append(lowStockCount)
                                append(")")
                            }
                )
            },
            colors = FilterChipDefaults.filterChipColors(
                selectedContainerColor = SkyCyanPrimary.copy(alpha = 0.2f),
                selectedLabelColor = SkyCyanPrimary,
                containerColor = DarkCardBg,
                labelColor = TextMuted
            ),
            border = FilterChipDefaults.filterChipBorder(
                borderColor = if (selectedFilter.value == "LOW") SkyCyanPrimary else GlassBorderCyan,
                enabled = true, selected = selectedFilter.value == "LOW"
            )
        )
    }
    // The out-of-stock chip marks its selected state in DangerRed, with a container at 0.2 alpha.
    item {
        FilterChip(
            selected = selectedFilter.value == "OUT",
            onClick = { selectedFilter.value = "OUT" },
            label = {
                Text(
                    if (isRtl) buildString {
                                append("نفذ من المخزون ❌ (")
                                append(outOfStockCount)
                                append(")")
                            }
                    else buildString {
                                append("Out of Stock (")
                                // The count is appended as an Int, so a negative value passed in
                                // would appear as-is.
                                append(outOfStockCount)
                                append(")")
                            }
                )
            },
            colors = FilterChipDefaults.filterChipColors(
                selectedContainerColor = DangerRed.copy(alpha = 0.2f),
                selectedLabelColor = DangerRed,
                containerColor = DarkCardBg,
                labelColor = TextMuted
            ),
            border = FilterChipDefaults.filterChipBorder(
                borderColor = if (selectedFilter.value == "OUT") DangerRed else GlassBorderCyan,
                enabled = true, selected = selectedFilter.value == "OUT"
            )
        )
    }
}
