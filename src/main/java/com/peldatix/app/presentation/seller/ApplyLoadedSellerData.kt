/*
 * Copies a finished seller load into the Compose state holders, then decides whether a
 * detected-country suggestion should be offered, and clears the loading flag last so the UI never
 * sees loading finished before all lists and the profile have been set.
 */
package com.peldatix.app.presentation.seller

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

internal suspend fun applyLoadedSellerData(
    updatedProfile: Ref.ObjectRef<SellerProfileState>,
    loadedProducts: List<SellerProductItem>,
    loadedOrders: List<SellerOrderItem>,
    loadedThreads: List<SellerMessageThread>,
    loadedVideos: List<SellerVideoItem>,
    updatedAnalytics: SellerAnalyticsState,
    sharedPrefs: SharedPreferences,
    detectedCountry: Pair<String, String>?,
    profileState: MutableState<SellerProfileState>,
    productsList: MutableState<List<SellerProductItem>>,
    ordersList: MutableState<List<SellerOrderItem>>,
    messageThreads: MutableState<List<SellerMessageThread>>,
    videosList: MutableState<List<SellerVideoItem>>,
    analyticsState: MutableState<SellerAnalyticsState>,
    isCountryConfirmed: MutableState<Boolean>,
    detectedCountrySuggestion: MutableState<Pair<String, String>?>,
    isLoading: MutableState<Boolean>
) {
    profileState.value = updatedProfile.element
    productsList.value = loadedProducts
    ordersList.value = loadedOrders
    messageThreads.value = loadedThreads
    videosList.value = loadedVideos
    analyticsState.value = updatedAnalytics
    val customerSavedCountry = sharedPrefs.getString("override_country", null)
    // A suggestion is kept only when detection produced a country, the seller has not confirmed
    // one, and the saved override is absent or differs from the profile's primary code; e.g.
    // override "AE" with profile "SA" still suggests, while override "SA" with profile "SA" clears
    // it.
    if (detectedCountry != null && !isCountryConfirmed.value && (customerSavedCountry == null || customerSavedCountry != updatedProfile.element.primaryCountryCode)) {
        detectedCountrySuggestion.value = detectedCountry
    } else {
        detectedCountrySuggestion.value = null
    }
    isLoading.value = false
}
