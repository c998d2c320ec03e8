/*
 * Emits one filter chip per subcategory of the selected category into a lazy row, as a function
 * object applied to a LazyListScope. A chip is selected when its string equals
 * selectedSubcategory, and tapping it passes that string to onSelectSubcategory, so the selection
 * state itself stays with the caller.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.runtime.remember
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

internal class Stage1SubcategoryChips(
    private val selectedCategory: StudioCategory,
    private val selectedSubcategory: String,
    private val onSelectSubcategory: (String) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(
        lazyRow: LazyListScope
    ) {
        val subcategories = selectedCategory.subcategories
        // No key is given, so each item is identified by its index in the subcategory list.
        lazyRow.items(count = subcategories.size) { index ->
            val sub = subcategories[index]
            val isSubSelected = sub == selectedSubcategory
            // The click lambda is remembered per subcategory and callback, so recomposition keeps
            // the same instance unless one of them changes.
            FilterChip(
                selected = isSubSelected,
                onClick = remember(sub, onSelectSubcategory) {
                    { onSelectSubcategory(sub) }
                },
                label = { SubcategoryLabel(sub, isSubSelected)() },
                shape = RoundedCornerShape(8.dp),
                colors = FilterChipDefaults.filterChipColors(
                    containerColor = StudioWhite,
                    labelColor = StudioTextPrimary,
                    selectedContainerColor = StudioTextPrimary,
                    selectedLabelColor = StudioWhite,
                ),
                // Only unselected chips get an outline.
                border = if (isSubSelected) null
                         else BorderStroke(1.dp, StudioBorder),
            )
        }
    }
}
