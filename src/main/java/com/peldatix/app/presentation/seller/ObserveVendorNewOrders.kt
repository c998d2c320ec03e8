/*
 * Reacts to each realtime new-order event for the vendor by reloading all seller data into the
 * given Compose states. The payload is only logged. It mirrors the order-status observer, except
 * that local products are kept.
 */
package com.peldatix.app.presentation.seller

import android.content.SharedPreferences
import android.util.Log
import androidx.compose.runtime.MutableState
import com.peldatix.app.core.network.RealtimeManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Never returns normally: collecting this flow yields Nothing, so the call stays suspended until
 * its coroutine is cancelled and needs a job of its own.
 */
suspend fun observeVendorNewOrders(rm: RealtimeManager, coroutineScope: CoroutineScope, productsList: MutableState<List<SellerProductItem>>, profileState: MutableState<SellerProfileState>, isLoading: MutableState<Boolean>, sharedPrefs: SharedPreferences, jwtToken: String, userId: Long, ordersList: MutableState<List<SellerOrderItem>>, messageThreads: MutableState<List<SellerMessageThread>>, videosList: MutableState<List<SellerVideoItem>>, analyticsState: MutableState<SellerAnalyticsState>, isCountryConfirmed: MutableState<Boolean>, detectedCountrySuggestion: MutableState<Pair<String, String>?>): Nothing = rm.vendorNewOrderEvent.collect { orderJson ->
            Log.d("SellerAppScreen", "⚡ Realtime vendor-new-order received: $orderJson")
            // The reload runs on the main dispatcher, and the next event is taken only after it
            // returns.
            withContext(Dispatchers.Main) {
                // Passing keepLocalProducts = true is the one difference from the order-status
                // observer.
                loadSellerData(
                    coroutineScope = coroutineScope,
                    productsListDelegate = productsList,
                    profileStateDelegate = profileState,
                    isLoadingDelegate = isLoading,
                    sharedPrefs = sharedPrefs,
                    jwtToken = jwtToken,
                    userId = userId,
                    ordersListDelegate = ordersList,
                    messageThreadsDelegate = messageThreads,
                    videosListDelegate = videosList,
                    analyticsStateDelegate = analyticsState,
                    isCountryConfirmedDelegate = isCountryConfirmed,
                    detectedCountrySuggestionDelegate = detectedCountrySuggestion,
                    keepLocalProducts = true
                )
            }
        }
