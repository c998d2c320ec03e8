/*
 * Builds the content of a lazy row of filter chips, one per option of a single attribute, and
 * reports taps back through a callback together with the attribute's index. An instance is passed
 * where a LazyListScope lambda is expected, so invoke runs whenever the list builds its items.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Text
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalMaterial3Api::class)
internal class AttributeChipsLazyRow(
    private val attr: CategoryAttributeField,
    private val onAttributeChange: (Int, String) -> Unit,
    private val idx: Int
) : (androidx.compose.foundation.lazy.LazyListScope) -> Unit {
    override fun invoke(p1: androidx.compose.foundation.lazy.LazyListScope) {
        // One chip per entry of attr.options, so an empty list shows no chips.
        p1.items(attr.options) { opt ->
            val isOptSelected = attr.selectedValue == opt
            FilterChip(
                selected = isOptSelected,
                onClick = { onAttributeChange(idx, opt) },
                label = { Text(opt) },
                shape = RoundedCornerShape(8.dp),
                colors = FilterChipDefaults.filterChipColors(
                    containerColor = StudioWhite,
                    labelColor = StudioTextPrimary,
                    selectedContainerColor = StudioTextPrimary,
                    selectedLabelColor = StudioWhite
                ),
                border = if (isOptSelected) null else BorderStroke(1.dp, StudioBorder)
            )
        }
    }
}
