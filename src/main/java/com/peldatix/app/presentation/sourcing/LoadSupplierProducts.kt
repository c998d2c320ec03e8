package com.peldatix.app.presentation.sourcing

import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject

/**
 * The products suppliers offer in bulk (the wholesale listings). Blocks the caller, so call it off
 * the main thread; any failure gives an empty list.
 */
fun loadSupplierProducts(): List<SupplierProductItem> = try {
    // The listings come a page at a time, until the page that says it is the last
    val arr = JSONArray()
    var page = 0
    do {
        val conn = URL("https://api.supplier-market.example/api/v1/products/wholesale?page=${page++}").openConnection() as HttpURLConnection
        conn.connectTimeout = 8000
        conn.readTimeout = 8000
        val data = JSONObject(conn.inputStream.bufferedReader().use { it.readText() }).optJSONObject("data")
        val content = data?.optJSONArray("content")
        for (i in 0 until (content?.length() ?: 0)) arr.put(content!!.get(i))
    } while (data != null && !data.optBoolean("last", true))
    (0 until arr.length()).map { i ->
        val p = arr.getJSONObject(i)
        SupplierProductItem(
            id = p.optLong("id"),
            name = p.optString("name"),
            sku = p.optString("sku"),
            price = p.optDouble("wholesalePrice", p.optDouble("price", 0.0)),
            moq = p.optInt("moq", 1),
            supplyCapacity = p.optInt("stockQuantity"),
            quotationStatus = "OPEN",
            sourcingCountry = p.optString("sourcingCountry"),
            supplierBusinessName = p.optString("vendorName"),
            primaryImageUrl = if (p.isNull("primaryImageUrl")) null else p.optString("primaryImageUrl"),
            categoryName = if (p.isNull("categoryName")) null else p.optString("categoryName"),
        )
    }
} catch (e: Exception) {
    emptyList()
}
