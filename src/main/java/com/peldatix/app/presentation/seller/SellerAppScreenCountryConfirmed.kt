/*
 * Turns a country-code callback into a coroutine launch that passes the code, the suggestion's
 * second value and the shared confirmation, suggestion, profile and analytics states to
 * confirmDetectedCountry.
 */
package com.peldatix.app.presentation.seller

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SellerAppScreenCountryConfirmed(
    private val detectedCountrySuggestion: MutableState<Pair<String, String>?>,
    private val coroutineScope: CoroutineScope,
    private val jwtToken: String,
    private val userId: Long,
    private val sharedPrefs: SharedPreferences,
    private val isCountryConfirmed: MutableState<Boolean>,
    private val profileState: MutableState<SellerProfileState>,
    private val analyticsState: MutableState<SellerAnalyticsState>
) : (String) -> Unit {
    override fun invoke(code: String) {
        // The call returns at once and the work runs later in coroutineScope. With no suggestion
        // set, the code fills both slots, so "AB" with a null suggestion passes ("AB", "AB").
        coroutineScope.launch { confirmDetectedCountry(
            code,
            detectedCountrySuggestion.value?.second ?: code,
            isCountryConfirmed,
            detectedCountrySuggestion,
            profileState,
            analyticsState,
        ) }
    }
}
