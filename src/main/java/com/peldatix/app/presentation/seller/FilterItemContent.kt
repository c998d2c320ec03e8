/*
 * Draws one selectable filter chip in a lazy list, reading and writing a selection state shared by
 * all chips. Each chip compares its key with that state to choose inverted colors. A tap stores
 * its key, so every chip recomposes and at most one shows as selected when keys are distinct.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Filter chip content for the messages tab; each item is a (key, label) pair. */
internal class FilterItemContent(
    private val items: List<Pair<String, String>>,
    private val selectedFilter: MutableState<String>
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // The index must lie within items, or this lookup throws IndexOutOfBoundsException.
        val (key, label) = items[index]
        // Selection matches on the key, not the label, so duplicate keys would highlight together.
        val isSelected = selectedFilter.value == key
        val bgColor = if (isSelected) TextBlack else CardWhite
        val shape = RoundedCornerShape(20.dp)
        // When selected, the border matches the fill, so no separate outline shows.
        val border = BorderStroke(1.dp, if (isSelected) TextBlack else CardBorderLight)
        Surface(
            modifier = Modifier.clickable { selectedFilter.value = key },
            shape = shape,
            color = bgColor,
            border = border
        ) {
            Text(
                label,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
                fontSize = 13.sp,
                color = if (isSelected) CardWhite else TextBlack,
                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
            )
        }
    }
}
