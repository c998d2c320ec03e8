/*
 * Callback that takes an updated SellerProfileState, stores it in the shared profile state, then
 * starts a full loadSellerData reload over every state holder it was built with. The constructor
 * gathers all of loadSellerData's inputs, so the caller passes only the new profile.
 * OnVideoUploaded and ReloadSellerData forward the same set of arguments in the same way.
 */
package com.peldatix.app.presentation.seller

import android.content.SharedPreferences

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

internal class OnProfileUpdated(
    private val profileStateDelegate: MutableState<SellerProfileState>,
    private val coroutineScope: CoroutineScope,
    private val productsListDelegate: MutableState<List<SellerProductItem>>,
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
) : (SellerProfileState) -> Unit {
    override fun invoke(updated: SellerProfileState) {
        // Written before the reload so the new profile is in state at once; loadSellerData gets
        // the same profileStateDelegate, so it sees this value.
        profileStateDelegate.value = updated
        // Arguments are forwarded by name one to one; jwtToken and userId are fixed at
        // construction, so a different token or user needs a new instance.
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
