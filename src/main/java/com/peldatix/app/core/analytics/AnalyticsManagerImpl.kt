/*
 * Each tracked interaction goes to two places. First a Firebase Analytics event is logged at once,
 * with a Bundle of standard parameters. Then a matching AnalyticsEventRequest goes to
 * postTelemetry, which posts it to the backend on a background coroutine. All five public methods
 * follow the same order: debug log line, Firebase event, backend request. So the Firebase event is
 * logged before the network call even starts. One singleton instance is shared, and its coroutine
 * scope lives as long as that instance.
 */
package com.peldatix.app.core.analytics

import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.peldatix.app.data.remote.AnalyticsApi
import com.peldatix.app.data.remote.AnalyticsEventRequest
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Singleton
class AnalyticsManagerImpl @Inject constructor(
    @Suppress("unused") private val sharedPreferences: SharedPreferences,
    private val analyticsApi: AnalyticsApi
) : AnalyticsManager {

    private val TAG = "CustomerAlgorithm"
    /**
     * Resolved on the first tracking call rather than at injection, so constructing this object
     * does not touch Firebase.
     */
    private val analytics by lazy { Firebase.analytics }
    /**
     * This scope has a plain Job, so a failing child would cancel it for all later launches;
     * postTelemetry catching every Throwable keeps the scope usable.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Fire-and-forget: the method returns at once and each event is sent as its own one-element
     * batch. Failures are only logged, never retried or reported to the caller.
     */
    private fun postTelemetry(event: AnalyticsEventRequest) {
        scope.launch {
            try {
                analyticsApi.trackEvents(listOf(event))
                Log.d(TAG, "Successfully synced interaction event to backend: ${event.eventType}")
            } catch (e: Throwable) {
                Log.e(TAG, "Failed to sync interaction event to backend: ${event.eventType}", e)
            }
        }
    }

    override fun trackScreenView(screenName: String) {
        Log.d(TAG, "EVENT_SCREEN_VIEW: $screenName")
        
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
            // The screen name is also used as the screen class, since no separate class name is
            // passed in.
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenName)
        }
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)

        // The backend copy carries the screen name only in metadata and sets no productId.
        postTelemetry(AnalyticsEventRequest(
            eventType = "SCREEN_VIEW",
            metadata = mapOf("screenName" to screenName)
        ))
    }

    override fun trackProductView(productId: Long, productName: String?) {
        Log.d(TAG, "EVENT_PRODUCT_VIEW: id=$productId, name=$productName")
        
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_ID, productId.toString())
            // When the name is null, ITEM_NAME is left out of the Bundle entirely rather than
            // stored as an empty value.
            productName?.let { putString(FirebaseAnalytics.Param.ITEM_NAME, it) }
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, "product")
        }
        analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle)

        postTelemetry(AnalyticsEventRequest(
            eventType = "PRODUCT_VIEW",
            productId = productId,
            metadata = productName?.let { mapOf("productName" to it) }
        ))
    }

    override fun trackAddToCart(productId: Long, quantity: Int) {
        Log.d(TAG, "EVENT_ADD_TO_CART: id=$productId, qty=$quantity")
        
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_ID, productId.toString())
            // With the interface default, a call that omits quantity records 1 here and in the
            // metadata map.
            putInt(FirebaseAnalytics.Param.QUANTITY, quantity)
        }
        analytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle)

        postTelemetry(AnalyticsEventRequest(
            eventType = "CART",
            productId = productId,
            metadata = mapOf("quantity" to quantity)
        ))
    }

    override fun trackSearch(query: String) {
        Log.d(TAG, "EVENT_SEARCH: query=$query")
        
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.SEARCH_TERM, query)
        }
        analytics.logEvent(FirebaseAnalytics.Event.SEARCH, bundle)

        postTelemetry(AnalyticsEventRequest(
            eventType = "SEARCH",
            metadata = mapOf("searchQuery" to query)
        ))
    }

    override fun trackCategoryClick(categoryName: String) {
        Log.d(TAG, "EVENT_CATEGORY_CLICK: category=$categoryName")
        
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_CATEGORY, categoryName)
        }
        // Firebase gets the generic SELECT_CONTENT event for category clicks, set apart only by
        // the ITEM_CATEGORY parameter.
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)

        postTelemetry(AnalyticsEventRequest(
            eventType = "CATEGORY_CLICK",
            metadata = mapOf("categoryName" to categoryName)
        ))
    }
}
