/*
 * Callable with a (Long, Int) signature that ignores both arguments and runs loadSellerData over
 * the captured scope, preferences, credentials and all seller state holders. This signature lets
 * it be passed where an id-and-value callback is expected. Unlike OnProfileUpdated and
 * OnVideoUploaded, it changes no state itself before the reload.
 */
package com.peldatix.app.presentation.seller

import android.content.SharedPreferences

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

/**
 * jwtToken and userId are captured once, so every reload from this instance uses the same
 * credentials.
 */
internal class ReloadSellerData(
    private val coroutineScope: CoroutineScope,
    private val productsListDelegate: MutableState<List<SellerProductItem>>,
    private val profileStateDelegate: MutableState<SellerProfileState>,
    private val isLoadingDelegate: MutableState<Boolean>,
    private val sharedPrefs: SharedPreferences,
    private val jwtToken: String,
    private val userId: Long,
    private val ordersListDelegate: MutableState<List<SellerOrderItem>>,
    private val messageThreadsDelegate: MutableState<List<SellerMessageThread>>,
    private val videosListDelegate: MutableState<List<SellerVideoItem>>,
    private val analyticsStateDelegate: MutableState<SellerAnalyticsState>,
    private val isCountryConfirmedDelegate: MutableState<Boolean>,
    private val detectedCountrySuggestionDelegate: MutableState<Pair<String, String>?>
) : (Long, Int) -> Unit {
    // Both arguments are ignored; any change just triggers a full reload
    override fun invoke(id: Long, value: Int) {
        // Each invocation starts its own loadSellerData call with identical inputs, so two quick
        // changes start two reloads.
        loadSellerData(
            coroutineScope = coroutineScope,
            productsListDelegate = productsListDelegate,
            profileStateDelegate = profileStateDelegate,
            isLoadingDelegate = isLoadingDelegate,
            sharedPrefs = sharedPrefs,
            jwtToken = jwtToken,
            userId = userId,
            ordersListDelegate = ordersListDelegate,
            messageThreadsDelegate = messageThreadsDelegate,
            videosListDelegate = videosListDelegate,
            analyticsStateDelegate = analyticsStateDelegate,
            isCountryConfirmedDelegate = isCountryConfirmedDelegate,
            detectedCountrySuggestionDelegate = detectedCountrySuggestionDelegate
        )
    }
}
