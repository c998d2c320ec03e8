/*
 * Callback that takes a freshly uploaded SellerVideoItem, puts it at the front of the shared
 * videos list, then starts a full loadSellerData reload over every state holder it was built with.
 * The local insert lets the new video appear before the reload runs. The constructor gathers all
 * of loadSellerData's inputs, so the caller passes only the uploaded item.
 */
package com.peldatix.app.presentation.seller

import android.content.SharedPreferences

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

internal class OnVideoUploaded(
    private val videosListDelegate: MutableState<List<SellerVideoItem>>,
    private val coroutineScope: CoroutineScope,
    private val productsListDelegate: MutableState<List<SellerProductItem>>,
    private val profileStateDelegate: MutableState<SellerProfileState>,
    private val isLoadingDelegate: MutableState<Boolean>,
    private val sharedPrefs: SharedPreferences,
    private val jwtToken: String,
    private val userId: Long,
    private val ordersListDelegate: MutableState<List<SellerOrderItem>>,
    private val messageThreadsDelegate: MutableState<List<SellerMessageThread>>,
    private val analyticsStateDelegate: MutableState<SellerAnalyticsState>,
    private val isCountryConfirmedDelegate: MutableState<Boolean>,
    private val detectedCountrySuggestionDelegate: MutableState<Pair<String, String>?>
) : (SellerVideoItem) -> Unit {
    /**
     * Example with ids: list [B, A, C] plus an upload of A gives [A, B, C], and an upload of a new
     * D gives [D, B, A, C], so an id is never listed twice.
     */
    override fun invoke(uploadedItem: SellerVideoItem) {
        // Put the uploaded video first, dropping any older entry with the same id
        videosListDelegate.value =
            listOf(uploadedItem) + videosListDelegate.value.filter { it.id != uploadedItem.id }
        // Runs after the local insert; loadSellerData gets the same videosListDelegate, so any
        // list it writes there replaces the locally built one.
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
