/*
 * Reacts to each realtime order-status event by reloading all seller data into the given Compose
 * states. The event payload is only logged, and the refresh always comes from loadSellerData. That
 * call runs on the main dispatcher and does not keep local products.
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
 * Returns Nothing because collecting this flow never completes normally. The call stays suspended
 * until its coroutine is cancelled, so it needs a launched job of its own.
 */
suspend fun observeOrderStatusUpdates(rm: RealtimeManager, coroutineScope: CoroutineScope, productsList: MutableState<List<SellerProductItem>>, profileState: MutableState<SellerProfileState>, isLoading: MutableState<Boolean>, sharedPrefs: SharedPreferences, jwtToken: String, userId: Long, ordersList: MutableState<List<SellerOrderItem>>, messageThreads: MutableState<List<SellerMessageThread>>, videosList: MutableState<List<SellerVideoItem>>, analyticsState: MutableState<SellerAnalyticsState>, isCountryConfirmed: MutableState<Boolean>, detectedCountrySuggestion: MutableState<Pair<String, String>?>): Nothing = rm.orderStatusUpdatedEvent.collect { statusJson ->
            Log.d("SellerAppScreen", "⚡ Realtime order-status-updated received: $statusJson")
            // Each reload runs on the main thread, and collect waits for it to return before it
            // takes the next event.
            withContext(Dispatchers.Main) {
                // keepLocalProducts is false here, whereas the new-order observer passes true.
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
                    keepLocalProducts = false
                )
            }
        }
