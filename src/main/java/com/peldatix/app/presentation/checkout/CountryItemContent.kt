/*
 * Draws one entry of a country list as a full-width, rounded, bordered surface whose colors show
 * whether its country code matches the selected country's code. A click runs a
 * CountryItemClickAction built from the row's country and the shared mutable states for country
 * code, administrative division, locality, zip code and sheet visibility. The inner CountryItem
 * draws the row's content, given the selection flag and isAr.
 */
package com.peldatix.app.presentation.checkout

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// One selectable country row; the selected country gets a tinted background and a highlighted border.
@Composable
internal fun CountryItemContent(
    items: List<SovereignCountry>,
    i: Int,
    selectedCountry: SovereignCountry,
    selectedCountryCodeDelegate: MutableState<String>,
    administrativeDivisionDelegate: MutableState<String>,
    districtOrLocalityDelegate: MutableState<String>,
    zipCodeDelegate: MutableState<String>,
    showCountrySheetDelegate: MutableState<Boolean>,
    isAr: Boolean,
) {
    // i must be a valid index into items, or this lookup throws.
    val country = items[i]
    // Selection compares codes only, so two entries with the same code would both look selected.
    val isSelected =
        country.code == selectedCountry.code
    // Only the selected fill is given alpha 0.2; the unselected fill keeps its own alpha.
    val bgColor =
        if (isSelected) Color(4280640491L).copy(
            alpha = 0.2f
        ) else Color(4280166715L)
    val borderColor =
        if (isSelected) Color(4281908728L) else Color(4281549141L)
    Surface(
        modifier = Modifier.fillMaxWidth().clickable(
            onClick = CountryItemClickAction(
                country,
                selectedCountryCodeDelegate,
                administrativeDivisionDelegate,
                districtOrLocalityDelegate,
                zipCodeDelegate,
                showCountrySheetDelegate,
            ),
        ),
        shape = RoundedCornerShape(12.dp),
        color = bgColor,
        border = BorderStroke(1.dp, borderColor),
        content = {
            CountryItem(isSelected, country, isAr)
        },
    )
}
