/*
 * Fills a LazyRow with one FilterChip per category size; a chip whose size is in selectedSizes
 * shows selected, with a LuxGold container and a bold white label. A click only reports the size
 * to onToggleSize, so the chip changes only when the caller passes back an updated selectedSizes.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class SizeChipRow(
    private val categoryDynamicSizes: List<String>,
    private val selectedSizes: List<String>,
    private val onToggleSize: (String) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        val sizes = categoryDynamicSizes
        // No key is given, so chips are keyed by their position in sizes.
        lazyRow.items(
            sizes,
            contentType = { null },
        ) { s ->
            val isSel = selectedSizes.contains(s)
            FilterChip(
                selected = isSel, onClick = { onToggleSize(s) },
                label = {
                    Text(
                        s, fontSize = 11.sp,
                        fontWeight = if (isSel) FontWeight.Bold else FontWeight.Normal
                    )
                },
                colors = FilterChipDefaults.filterChipColors(
                    selectedContainerColor = LuxGold,
                    selectedLabelColor = Color.White,
                ),
            )
        }
    }
}
