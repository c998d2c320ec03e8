/*
 * Returns a lazy-list item showing the category pairs in one horizontally scrolling row with
 * entries 8dp apart, and hands the pairs and the shared selected-category state to
 * CategoryRowItemContent.
 */
package com.peldatix.app.presentation.wholesale

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

internal fun CategoryRowItem(
    categories: List<Pair<String, String>>,
    selectedCategory: MutableState<String>,
): @Composable LazyItemScope.() -> Unit = {
    LazyRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        content = CategoryRowItemContent(categories, selectedCategory),
    )
}
