/*
 * Accepts the suggested country and moves the seller profile and analytics onto that country and
 * its resolved currency.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState
import com.peldatix.app.resolveCurrencyForCountry

/**
 * Confirms the country detection and updates local states
 */
internal suspend fun confirmDetectedCountry(
    countryCode: String,
    countryNameWithFlag: String,
    isCountryConfirmed: MutableState<Boolean>,
    detectedCountrySuggestion: MutableState<Pair<String, String>?>,
    profileState: MutableState<SellerProfileState>,
    analyticsState: MutableState<SellerAnalyticsState>
) {
    // Setting the confirmed flag makes later runs of applyLoadedSellerData clear the suggestion
    // instead of offering it again.
    isCountryConfirmed.value = true
    detectedCountrySuggestion.value = null

    // Update profile to use the detected country and its currency
    val newCurrency = resolveCurrencyForCountry(countryCode)
    profileState.value = profileState.value.copy(
        location = countryNameWithFlag,
        primaryCountryCode = countryCode,
        primaryCountryName = countryNameWithFlag,
        primaryCurrency = newCurrency
    )
    // Analytics currency is kept equal to the profile's new primaryCurrency.
    analyticsState.value = analyticsState.value.copy(currency = newCurrency)
}
