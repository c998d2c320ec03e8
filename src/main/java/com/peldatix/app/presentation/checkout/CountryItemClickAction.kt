package com.peldatix.app.presentation.checkout

import androidx.compose.runtime.MutableState

// Picks a country in the sheet: the region, district and postal code are cleared, since they
// belonged to the previous country, and the sheet closes.
internal class CountryItemClickAction(
    private val country: SovereignCountry,
    private val selectedCountryCodeDelegate: MutableState<String>,
    private val administrativeDivisionDelegate: MutableState<String>,
    private val districtOrLocalityDelegate: MutableState<String>,
    private val zipCodeDelegate: MutableState<String>,
    private val showCountrySheetDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        selectedCountryCodeDelegate.value = country.code
        administrativeDivisionDelegate.value = ""
        districtOrLocalityDelegate.value = ""
        zipCodeDelegate.value = ""
        showCountrySheetDelegate.value = false
    }
}
