/*
 * Declares the tracking calls for screen views, product views, cart additions, searches and
 * category clicks.
 */
package com.peldatix.app.core.analytics

interface AnalyticsManager {
    fun trackScreenView(screenName: String)
    fun trackProductView(productId: Long, productName: String? = null)
    fun trackAddToCart(productId: Long, quantity: Int = 1)
    fun trackSearch(query: String)
    fun trackCategoryClick(categoryName: String)
}
