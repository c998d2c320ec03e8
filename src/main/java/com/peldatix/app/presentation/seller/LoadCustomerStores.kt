package com.peldatix.app.presentation.seller

import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/**
 * The marketplace's stores, from its sellers. Blocks the caller, so call it off the main thread;
 * any failure gives an empty list.
 */
fun loadCustomerStores(): List<StoreDiscoveryItem> = try {
    val conn = URL("https://api.marketplace.example/api/v1/sellers").openConnection() as HttpURLConnection
    conn.connectTimeout = 6000
    conn.readTimeout = 6000
    val arr = JSONObject(conn.inputStream.bufferedReader().use { it.readText() }).optJSONArray("data")
    (0 until (arr?.length() ?: 0)).map { i ->
        val s = arr!!.getJSONObject(i)
        fun text(key: String) = if (s.isNull(key)) null else s.optString(key)
        StoreDiscoveryItem(
            storeId = s.optString("storeId"),
            storeName = s.optString("storeName"),
            sellerName = s.optString("sellerName"),
            avatarUrl = text("logoUrl"),
            coverUrl = text("coverUrl"),
            rating = s.optDouble("rating", 0.0),
            followersCount = s.optInt("followersCount"),
            isVerified = s.optBoolean("isVerified", true),
            category = s.optString("countryCode"),
            productsCount = s.optInt("productsCount"),
            sampleProductImages = emptyList(),
        )
    }
} catch (e: Exception) {
    emptyList()
}
