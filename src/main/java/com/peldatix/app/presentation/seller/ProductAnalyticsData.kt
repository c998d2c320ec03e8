/*
 * Per-product analytics record holding raw counts of views, clicks, cart adds, purchases, shares
 * and likes, plus rate fields; every field except the product id defaults to zero or empty.
 */
package com.peldatix.app.presentation.seller

data class ProductAnalyticsData(
    val productId: Long,
    val productName: String = "",
    val views: Long = 0,
    val clicks: Long = 0,
    val addsToCart: Long = 0,
    val purchases: Long = 0,
    val checkoutConversionRate: Double = 0.0,
    val addToCartRate: Double = 0.0,
    val abandonmentRate: Double = 0.0,
    val shares: Long = 0,
    val likes: Long = 0
)
