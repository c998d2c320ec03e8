/*
 * Draws the seller's market settings and handles picks from the country dialog.
 * SellerMarketsContent lists the extra market codes, each matched case-insensitively against
 * allCountries, and ends with an add button whose action is built from isSelectingPrimary and
 * showCountryDialog. SellerMarketsCountryClick reads isSelectingPrimary to decide whether a picked
 * country replaces the four primary-country states or joins additionalList. It then closes the
 * dialog and clears the search. SellerMarketsCountryContent draws one dialog row and adds the
 * primary badge when the row's code equals primaryCode.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The additional markets: one row per code, or the empty message, and the add button. */
@Composable
internal fun SellerMarketsContent(
    additionalList: SnapshotStateList<String>,
    isRtl: Boolean,
    isSelectingPrimary: MutableState<Boolean>,
    showCountryDialog: MutableState<Boolean>,
    allCountries: MutableState<List<CountryItem>>,
) {
    Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // With no extra markets only the message is shown; the add button below is drawn in both
        // cases.
        if (additionalList.isEmpty()) {
            EmptyMarketsMessage(isRtl)
        } else {
            // Iterates over a copy, so edits to additionalList while rows are drawn can't disturb
            // this loop. A code with no case-insensitive match in allCountries, as when that list
            // is empty, passes null to the row.
            additionalList.toList().forEach { code ->
                SellerMarketsRowContent(code, allCountries.value.find { it.code.equals(code, ignoreCase = true) }, additionalList)
            }
        }
        // remember has no keys, so the action built on first composition is kept even if later
        // calls pass other state objects.
        OutlinedButton(onClick = remember { OpenCountryDialogAction(isSelectingPrimary, showCountryDialog) }) {
            AddCountryButtonContent(isRtl)
        }
    }
}

@Composable
internal fun PrimaryMarketCodeBadge(isRtl: Boolean) {
    Text(
        if (isRtl) "أساسي" else "Primary",
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
        color = SuccessGreen, fontSize = 11.sp, fontWeight = FontWeight.Bold
    )
}

@Composable
internal fun SellerMarketsButtonLabel(isRtl: Boolean) {
    Text(if (isRtl) "تغيير" else "Change", fontSize = 12.sp, fontWeight = FontWeight.Bold)
}

/** A pick in the country dialog: the primary country, or one more market. */
internal class SellerMarketsCountryClick(
    private val country: CountryItem,
    private val additionalList: SnapshotStateList<String>,
    private val isSelectingPrimary: MutableState<Boolean>,
    private val primaryCode: MutableState<String>,
    private val primaryName: MutableState<String>,
    private val primaryEmoji: MutableState<String>,
    private val primaryCurrency: MutableState<String>,
    private val showCountryDialog: MutableState<Boolean>,
    private val searchQuery: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        if (isSelectingPrimary.value) {
            primaryCode.value = country.code
            primaryEmoji.value = country.flagEmoji
            primaryName.value = country.nameNative
            primaryCurrency.value = country.defaultCurrency
        } else if (!additionalList.contains(country.code)) {
            additionalList.add(country.code)
        }
        // Runs after either branch, including when the code was already present, so the dialog
        // always closes and the next opening starts with an empty search.
        showCountryDialog.value = false
        searchQuery.value = ""
    }
}

@Composable
internal fun SellerMarketsCountryContent(country: CountryItem, primaryCode: MutableState<String>) {
    Row(Modifier.fillMaxWidth().padding(10.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(country.flagEmoji, fontSize = 20.sp)
        Column(Modifier.weight(1f)) {
            Text(country.nameNative, color = TextBlack, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            Text("${country.code} • ${country.defaultCurrency}", color = TextMuted, fontSize = 11.sp)
        }
        if (primaryCode.value.equals(country.code, ignoreCase = true)) {
            Surface(shape = RoundedCornerShape(8.dp), border = BorderStroke(1.dp, SuccessGreen), color = CardWhite) {
                // Direction comes from the composition's layout direction rather than from a
                // parameter.
                PrimaryMarketCodeBadge(isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl)
            }
        }
    }
}
