package com.peldatix.app.presentation.sourcing

import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/**
 * The products suppliers offer in bulk (the wholesale listings). Blocks the caller, so call it off
 * the main thread; any failure gives an empty list.
 */
fun loadSupplierProducts(): List<SupplierProductItem> = try {
    val conn = URL("https://api.supplier-market.example/api/v1/products/wholesale").openConnection() as HttpURLConnection
    conn.connectTimeout = 8000
    conn.readTimeout = 8000
    val arr = JSONObject(conn.inputStream.bufferedReader().use { it.readText() })
        .optJSONObject("data")?.optJSONArray("content")
    (0 until (arr?.length() ?: 0)).map { i ->
        val p = arr!!.getJSONObject(i)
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
