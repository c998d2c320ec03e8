/*
 * Lets a (Long, String) callback restart the seller data load. Each call forwards the same
 * captured state holders, token, user id and preferences to loadSellerData, so the caller supplies
 * nothing that is used.
 */
package com.peldatix.app.presentation.seller

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Keeps no state of its own beyond these references, so one instance can be invoked any number of
 * times, and each invocation makes exactly one loadSellerData call.
 */
internal class SellerAppScreenLoadData(
    private val coroutineScope: CoroutineScope,
    private val productsList: MutableState<List<SellerProductItem>>,
    private val profileState: MutableState<SellerProfileState>,
    private val isLoading: MutableState<Boolean>,
    private val sharedPrefs: SharedPreferences,
    private val jwtToken: String,
    private val userId: Long,
    private val ordersList: MutableState<List<SellerOrderItem>>,
    private val messageThreads: MutableState<List<SellerMessageThread>>,
    private val videosList: MutableState<List<SellerVideoItem>>,
    private val analyticsState: MutableState<SellerAnalyticsState>,
    private val isCountryConfirmed: MutableState<Boolean>,
    private val detectedCountrySuggestion: MutableState<Pair<String, String>?>
) : (Long, String) -> Unit {
    // Both arguments are ignored; the data is reloaded for the captured user.
    override fun invoke(
        unusedId: Long,
        unusedLabel: String
    ) {
        // The argument order must match loadSellerData's parameters. isLoading and
        // isCountryConfirmed are both MutableState<Boolean>, so swapping them here would still
        // compile but would write to the wrong flag.
        loadSellerData(
            coroutineScope,
            productsList,
            profileState,
            isLoading,
            sharedPrefs,
            jwtToken,
            userId,
            ordersList,
            messageThreads,
            videosList,
            analyticsState,
            isCountryConfirmed,
            detectedCountrySuggestion,
        )
    }
}
