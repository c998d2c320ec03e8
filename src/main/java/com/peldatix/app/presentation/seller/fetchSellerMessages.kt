/*
 * Loads a seller's chat threads with one blocking HTTP GET and turns each object in the response's
 * "data" array into a SellerMessageThread. Missing fields fall back to fixed defaults, and
 * optional ones become Kotlin null. Any exception is printed and the function returns the threads
 * parsed so far, so callers get an empty or partial list instead of an error.
 */
package com.peldatix.app.presentation.seller

import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

fun fetchSellerMessages(userId: Long, jwtToken: String?): List<SellerMessageThread> {
    val loadedThreads = mutableListOf<SellerMessageThread>()
    try {
        val threadsUrl = URL("https://api.storefront.example/api/v1/chat/seller/threads?sellerId=$userId")
        // Connect and read each wait at most 4000 ms, so a stalled server blocks the caller for a
        // bounded time per phase.
        val mConn = (threadsUrl.openConnection() as HttpURLConnection).apply {
            connectTimeout = 4000
            readTimeout = 4000
            requestMethod = "GET"
            // A null or blank token sends the request without authorization rather than failing
            // early.
            if (!jwtToken.isNullOrBlank()) {
                setRequestProperty("Authorization", "Bearer $jwtToken")
            }
            // -1 means no user, so the header is omitted, though the query string still carries
            // the value.
            if (userId != -1L) {
                setRequestProperty("X-User-Id", userId.toString())
            }
        }

        // Any status other than 200 skips parsing and returns the empty list.
        if (mConn.responseCode == 200) {
            val mText = mConn.inputStream.bufferedReader().use { it.readText() }
            val mJson = JSONObject(mText)
            val mArray = mJson.optJSONArray("data")
            
            if (mArray != null) {
                for (i in 0 until mArray.length()) {
                    val t = mArray.getJSONObject(i)
                    // A missing sessionId reads as 0, giving that thread the id "0".
                    val threadLong = t.optLong("sessionId")
                    // The has/isNull checks make absent or JSON-null fields Kotlin null, where
                    // optString or optLong alone would give "" or 0.
                    loadedThreads.add(
                        SellerMessageThread(
                            id = threadLong.toString(),
                            sessionId = threadLong,
                            customerId = if (t.has("customerId") && !t.isNull("customerId")) t.optLong("customerId") else null,
                            customerName = t.optString("customerName", "عميل المتجر"),
                            customerAvatar = if(t.has("customerAvatar") && !t.isNull("customerAvatar")) t.optString("customerAvatar") else null,
                            lastMessage = t.optString("lastMessage", "بدء محادثة جديدة"),
                            unreadCount = t.optInt("unreadCount", 0),
                            timestamp = t.optString("timestamp", ""),
                            contextProductId = if (t.has("contextProductId") && !t.isNull("contextProductId")) t.optLong("contextProductId") else null,
                            contextProductName = if (t.has("contextProductName") && !t.isNull("contextProductName")) t.optString("contextProductName") else null,
                            contextProductPrice = if (t.has("contextProductPrice") && !t.isNull("contextProductPrice")) t.optDouble("contextProductPrice") else null,
                            contextProductImage = if (t.has("contextProductImage") && !t.isNull("contextProductImage")) t.optString("contextProductImage") else null,
                            isBlocked = t.optBoolean("isBlocked", false)
                        )
                    )
                }
            }
        }
    } catch (e: Exception) {
        // A malformed entry ends the loop here, and threads added before it are kept.
        e.printStackTrace()
    }
    return loadedThreads
}
