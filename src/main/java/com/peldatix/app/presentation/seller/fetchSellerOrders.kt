/*
 * Fetches up to 20 orders for a user with one blocking, authenticated GET and maps each entry to a
 * SellerOrderItem, filling missing fields with defaults. It accepts either a paged body or a plain
 * array under "data". Without a usable token or user id no request is made, and any failure is
 * swallowed so callers get an empty or partial list.
 */
package com.peldatix.app.presentation.seller

import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject

fun fetchSellerOrders(jwtToken: String?, userId: Long): List<SellerOrderItem> {
    val loadedOrders = mutableListOf<SellerOrderItem>()
    try {
        // Both a non-blank token and a user id other than -1 are required, otherwise the empty
        // list is returned.
        if (!jwtToken.isNullOrBlank() && userId != -1L) {
            // size=20 limits the result to the first page of at most 20 orders.
            val ordersUrl = URL("https://api.storefront.example/api/v1/orders/user/$userId?size=20")
            val ordConn = (ordersUrl.openConnection() as HttpURLConnection).apply {
                connectTimeout = 4000
                readTimeout = 4000
                requestMethod = "GET"
                setRequestProperty("Authorization", "Bearer $jwtToken")
                setRequestProperty("X-User-Id", userId.toString())
            }

            if (ordConn.responseCode == 200) {
                val ordText = ordConn.inputStream.bufferedReader().use { it.readText() }
                val ordJson = JSONObject(ordText)
                // Paged responses keep the orders under data.content; otherwise data itself is the array
                val ordDataObj = ordJson.optJSONObject("data")
                // A "data" object with "content" wins; {"data":[...]} falls to the next branch,
                // and a "data" object without "content" yields no orders.
                val ordArray = if (ordDataObj != null && ordDataObj.has("content")) {
                    ordDataObj.optJSONArray("content")
                } else if (ordJson.has("data") && ordJson.get("data") is JSONArray) {
                    ordJson.optJSONArray("data")
                } else null

                if (ordArray != null) {
                    for (i in 0 until ordArray.length()) {
                        val o = ordArray.getJSONObject(i)
                        loadedOrders.add(
                            SellerOrderItem(
                                id = o.optLong("id", i + 1L),
                                orderNumber = o.optString("orderNumber", "LX-${o.optLong("id")}"),
                                customerName = o.optString("customerName", "عميل معتمد"),
                                totalAmount = o.optDouble("totalAmount", 0.0),
                                currency = o.optString("currency", "SAR"),
                                status = o.optString("status", "PROCESSING"),
                                itemsCount = o.optInt("itemsCount", 1),
                                createdAt = o.optString("createdAt", "")
                            )
                        )
                    }
                }
            }
        }
    } catch (e: Exception) {
        // Failures leave whatever orders were already parsed
    }
    // The list holds only the orders that were parsed before any error.
    return loadedOrders
}
