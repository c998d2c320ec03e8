/*
 * Adds one full-width item to a lazy grid, holding a heading and a horizontally scrolling row of
 * premium category circles. The categories come from the shared home UI state. A tap reports the
 * category's id and localized name to the caller.
 */
package com.peldatix.app.presentation.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.peldatix.app.domain.model.localizedName

internal fun LazyGridScope.PremiumCollectionsSection(
    isAr: Boolean,
    uiState: State<HomeUiState>,
    onCategoryClick: (Long, String) -> Unit
) {
    // PremiumRowSpan makes this single item cover every column of the grid, so the row is not
    // squeezed into one cell.
    item(
        span = PremiumRowSpan
    ) {
        Column {
            Text(
                text = if (isAr) {
                    "مجموعات فاخرة ✦"
                } else {
                    "PREMIUM COLLECTIONS ✦"
                },
                style = MaterialTheme.typography.titleMedium.copy(
                    fontWeight = FontWeight.ExtraBold,
                    letterSpacing = 0.5.sp
                ),
                modifier = Modifier.padding(vertical = 12.dp)
            )
            // This row scrolls sideways, separately from the vertical grid around it.
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                modifier = Modifier.fillMaxWidth()
            ) {
                // Each key joins the category id with its index, so repeated ids in the list still
                // give distinct keys. Lazy lists do not allow duplicate keys.
                itemsIndexed(
                    uiState.value.categories,
                    key = { index, category -> "cat_prem_${category.id}_$index" },
                    contentType = { _, _ -> "category" }
                ) { _, category ->
                    PremiumCategoryCircleItem(
                        category = category,
                        onClick = { onCategoryClick(category.id, category.localizedName) }
                    )
                }
            }
        }
    }
}
