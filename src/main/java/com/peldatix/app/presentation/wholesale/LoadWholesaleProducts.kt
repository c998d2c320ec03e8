package com.peldatix.app.presentation.wholesale

import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject

/**
 * Every wholesale listing of the marketplace. Blocks the caller, so call it off the main thread;
 * any failure gives an empty list.
 */
fun loadWholesaleProducts(): List<WholesaleProductItem> = try {
    val arr = readAllPages("https://api.marketplace.example/api/v1/products/wholesale")
    (0 until arr.length()).map { i ->
        val p = arr.getJSONObject(i)
        fun text(key: String) = if (p.isNull(key)) null else p.optString(key)
        val tiers = p.optJSONArray("tiers")
        WholesaleProductItem(
            id = p.optLong("id"),
            name = p.optString("name"),
            nameAr = text("nameAr"),
            nameEn = text("nameEn"),
            sku = p.optString("sku"),
            price = p.optDouble("price", 0.0),
            wholesalePrice = p.optDouble("wholesalePrice", p.optDouble("price", 0.0)),
            moq = p.optInt("moq", 1),
            unitsPerCarton = if (p.isNull("unitsPerCarton")) null else p.optInt("unitsPerCarton"),
            availableQuantity = p.optInt("stockQuantity"),
            targetMarket = p.optString("targetMarket", "ALL"),
            categoryName = text("categoryName"),
            primaryImageUrl = text("primaryImageUrl"),
            vendorId = if (p.isNull("vendorId")) null else p.optLong("vendorId"),
            vendorName = text("vendorName"),
            shortDescription = text("shortDescription"),
            tiers = (0 until (tiers?.length() ?: 0)).map { t ->
                val tier = tiers!!.getJSONObject(t)
                WholesaleTierPrice(
                    tier.optInt("minQty"),
                    if (tier.isNull("maxQty")) null else tier.optInt("maxQty"),
                    tier.optDouble("pricePerUnit"),
                    tier.optString("unit"),
                )
            },
        )
    }
} catch (e: Exception) {
    emptyList()
}

/**
 * The `content` of every page of a paged listing at [url], read a page at a time until the page
 * that says it is the last. Blocks the caller.
 */
internal fun readAllPages(url: String): JSONArray {
    val arr = JSONArray()
    var page = 0
    do {
        val conn = URL("$url?page=${page++}").openConnection() as HttpURLConnection
        conn.connectTimeout = 8000
        conn.readTimeout = 8000
        val data = JSONObject(conn.inputStream.bufferedReader().use { it.readText() }).optJSONObject("data")
        val content = data?.optJSONArray("content")
        for (i in 0 until (content?.length() ?: 0)) arr.put(content!!.get(i))
    } while (data != null && !data.optBoolean("last", true))
    return arr
}
