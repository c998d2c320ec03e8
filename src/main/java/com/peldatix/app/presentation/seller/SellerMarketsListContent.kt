/*
 * Renders the filtered countries as clickable, rounded cards in a lazy list, one card per entry of
 * filtered. The class is a function object, so the caller can pass an instance wherever a
 * LazyListScope builder lambda is expected, and invoke adds the rows. The caller owns the
 * selection, dialog and search state holders. Each row's click handler gets those same holders,
 * and the card background reads primaryCode to mark the primary market.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class SellerMarketsListContent(
    private val filtered: List<CountryItem>,
    private val additionalList: SnapshotStateList<String>,
    private val isSelectingPrimary: MutableState<Boolean>,
    private val primaryCode: MutableState<String>,
    private val primaryName: MutableState<String>,
    private val primaryEmoji: MutableState<String>,
    private val primaryCurrency: MutableState<String>,
    private val showCountryDialog: MutableState<Boolean>,
    private val searchQuery: MutableState<String>
) : (LazyListScope) -> Unit {

    /**
     * Adds one lazy item per country, in the order of filtered; an empty list adds no rows.
     */
    override fun invoke(scope: LazyListScope) {
        scope.items(filtered) { country ->
            val onCountryClick = remember(country) {
                SellerMarketsCountryClick(
                    country, additionalList, isSelectingPrimary,
                    primaryCode, primaryName, primaryEmoji, primaryCurrency, showCountryDialog, searchQuery
                )
            }
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onCountryClick),
                shape = RoundedCornerShape(8.dp),
                // The current primary market is highlighted
                color = if (primaryCode.value.equals(country.code, ignoreCase = true)) SkyFrost else CardWhite,
                border = BorderStroke(1.dp, CardBorderLight)
            ) {
                SellerMarketsCountryContent(
                    country = country,
                    primaryCode = primaryCode
                )
            }
        }
    }
}
