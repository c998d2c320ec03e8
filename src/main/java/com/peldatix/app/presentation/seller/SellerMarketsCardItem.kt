/*
 * Wraps the seller market-selection content in a full-width, rounded, bordered card that sits in a
 * lazy list. Every argument goes unchanged to SellerMarketsContent, so the caller's state holders
 * are shared with that content, which reads and writes them.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.SellerMarketsCardItem(
    additionalList: SnapshotStateList<String>,
    isRtl: Boolean,
    isSelectingPrimary: MutableState<Boolean>,
    showCountryDialog: MutableState<Boolean>,
    allCountries: MutableState<List<CountryItem>>,
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = CardWhite),
        border = BorderStroke(1.dp, CardBorderLight),
    ) {
        // Passing the MutableState holders, not their current values, lets the inner content
        // change them and have the caller see the new values.
        SellerMarketsContent(
            additionalList = additionalList,
            isRtl = isRtl,
            isSelectingPrimary = isSelectingPrimary,
            showCountryDialog = showCountryDialog,
            allCountries = allCountries,
        )
    }
}
