package com.peldatix.app.presentation.seller

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import java.net.HttpURLConnection
import java.net.URL
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Loads the seller's profile, stats, products, orders, message threads, videos and detected
 * country off the main thread, then hands them to applyLoadedSellerData. With keepLocalProducts
 * the products already shown are kept.
 */
fun loadSellerData(
    coroutineScope: CoroutineScope,
    productsListDelegate: MutableState<List<SellerProductItem>>,
    profileStateDelegate: MutableState<SellerProfileState>,
    isLoadingDelegate: MutableState<Boolean>,
    sharedPrefs: SharedPreferences,
    jwtToken: String,
    userId: Long,
    ordersListDelegate: MutableState<List<SellerOrderItem>>,
    messageThreadsDelegate: MutableState<List<SellerMessageThread>>,
    videosListDelegate: MutableState<List<SellerVideoItem>>,
    analyticsStateDelegate: MutableState<SellerAnalyticsState>,
    isCountryConfirmedDelegate: MutableState<Boolean>,
    detectedCountrySuggestionDelegate: MutableState<Pair<String, String>?>,
    keepLocalProducts: Boolean = false
) {
    coroutineScope.launch {
        val updatedProfile = Ref.ObjectRef<SellerProfileState>()
        var loadedProducts = productsListDelegate.value
        var loadedOrders = emptyList<SellerOrderItem>()
        var loadedThreads = emptyList<SellerMessageThread>()
        var loadedVideos = emptyList<SellerVideoItem>()
        var detectedCountry: Pair<String, String>? = null
        withContext(Dispatchers.IO) {
            updatedProfile.element = loadSellerProfile(jwtToken, userId, sharedPrefs, profileStateDelegate)
            val (rating, followers) = fetchSellerStats(jwtToken, userId)
            updatedProfile.element = updatedProfile.element.copy(
                rating = rating ?: updatedProfile.element.rating,
                followersCount = followers ?: updatedProfile.element.followersCount
            )
            if (!keepLocalProducts) loadedProducts = fetchSellerProducts(jwtToken, userId, updatedProfile.element) ?: loadedProducts
            loadedOrders = fetchSellerOrders(jwtToken, userId)
            loadedThreads = fetchSellerMessages(userId, jwtToken)
            loadedVideos = fetchSellerVideos(userId, jwtToken)
            detectedCountry = detectCountry(sharedPrefs)
        }
        val profile = updatedProfile.element
        val updatedAnalytics = analyticsStateDelegate.value.copy(
            publishedProducts = loadedProducts.count { it.approvalStatus == "APPROVED" },
            pendingProducts = loadedProducts.count { it.approvalStatus != "APPROVED" },
            outOfStockProducts = loadedProducts.count { it.stockQuantity <= 0 },
            totalProductViews = loadedProducts.sumOf { it.viewsCount },
            videoViews = loadedVideos.sumOf { it.viewsCount },
            ordersCount = loadedOrders.size,
            pendingOrdersCount = loadedOrders.count { it.status == "PENDING" },
            followersCount = profile.followersCount,
            totalRevenue = loadedOrders.sumOf { it.totalAmount },
            currency = profile.resolvedCurrency
        )
        applyLoadedSellerData(
            updatedProfile, loadedProducts, loadedOrders, loadedThreads, loadedVideos, updatedAnalytics,
            sharedPrefs, detectedCountry, profileStateDelegate, productsListDelegate, ordersListDelegate,
            messageThreadsDelegate, videosListDelegate, analyticsStateDelegate, isCountryConfirmedDelegate,
            detectedCountrySuggestionDelegate, isLoadingDelegate
        )
    }
}

/** The seller's own products (the catalogue filtered by the seller's user id). */
private fun fetchSellerProducts(jwtToken: String, userId: Long, profile: SellerProfileState): List<SellerProductItem>? {
    val loaded = mutableListOf<SellerProductItem>()
    try {
        val conn = URL("https://api.marketplace.example/api/v1/products?vendorId=$userId").openConnection() as HttpURLConnection
        conn.connectTimeout = 4000
        conn.readTimeout = 4000
        if (jwtToken.isNotBlank()) conn.setRequestProperty("Authorization", "Bearer $jwtToken")
        conn.setRequestProperty("X-User-Id", userId.toString())
        if (conn.responseCode == 200) {
            val json = JSONObject(conn.inputStream.bufferedReader().use { it.readText() })
            val array = json.optJSONObject("data")?.optJSONArray("content") ?: json.optJSONArray("data")
            for (i in 0 until (array?.length() ?: 0)) {
                val p = array!!.getJSONObject(i)
                loaded.add(
                    SellerProductItem(
                        id = p.optLong("id"),
                        name = p.optString("name"),
                        nameAr = if (p.isNull("nameAr")) null else p.optString("nameAr"),
                        price = p.optDouble("basePrice", p.optDouble("price", 0.0)),
                        discountPrice = if (p.isNull("salePrice")) null else p.optDouble("salePrice"),
                        currency = profile.resolvedCurrency,
                        category = p.optString("categoryName", ""),
                        targetMarket = profile.primaryCountryCode,
                        audience = p.optString("audience", "RETAIL"),
                        stockQuantity = p.optInt("stockQuantity", 0),
                        approvalStatus = if (p.optBoolean("isActive", true)) "APPROVED" else "PENDING_REVIEW",
                        viewsCount = p.optInt("viewCount", 0),
                        imageUrl = if (p.isNull("primaryImageUrl")) null else p.optString("primaryImageUrl")
                    )
                )
            }
        }
    } catch (e: Exception) {
        // null lets the caller keep the products already shown
        return null
    }
    return loaded
}
