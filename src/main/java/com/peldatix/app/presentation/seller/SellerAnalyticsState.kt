/*
 * Holds a seller's analytics figures as one immutable value: product counts by status, view,
 * visitor, click and order counts, and revenue totals with their currency.
 */
package com.peldatix.app.presentation.seller

/**
 * Every field defaults to zero or an empty currency, so an empty state can exist before figures
 * arrive; copy() then changes single fields.
 */
data class SellerAnalyticsState(
    val publishedProducts: Int = 0,      // منشور
    val pendingProducts: Int = 0,        // مسودة/مراجعة
    val outOfStockProducts: Int = 0,     // نفد

    val totalProductViews: Int = 0,      // مشاهدات المحتوى
    val monthlyVisitors: Int = 0,        // زوار
    val profileViews: Int = 0,           // مشاهدات البروفايل
    val videoViews: Int = 0,             // مشاهدات الفيديو
    val liveViewers: Int = 0,
    val ordersCount: Int = 0,
    val pendingOrdersCount: Int = 0,     // بانتظار
    val followersCount: Int = 0,

    val productClicks: Int = 0,          // نقرات على المنتجات
    val addToCartCount: Int = 0,         // إضافة للسلة

    val totalRevenue: Double = 0.0,
    val todayRevenue: Double = 0.0,
    val todayOrders: Int = 0,
    val todayViews: Int = 0,
    val todayVisitors: Int = 0,
    val currency: String = "",
)
