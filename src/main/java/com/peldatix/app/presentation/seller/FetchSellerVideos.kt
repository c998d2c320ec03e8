/*
 * Loads a vendor's videos from the admin videos endpoint and maps each JSON item into a
 * SellerVideoItem, filling in defaults for missing fields. The response's data may be a bare array
 * or a page object whose content holds the array, and both shapes are read. Relative media paths
 * are turned into absolute URLs against the API host. On any failure it returns the items
 * collected before the failure, which may be an empty list.
 */
package com.peldatix.app.presentation.seller

import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject

suspend fun fetchSellerVideos(userId: Long, jwtToken: String?): List<SellerVideoItem> {
    val loadedVideos = mutableListOf<SellerVideoItem>()
    try {
        // A user id of -1 adds no vendorId query parameter and no X-User-Id header.
        val query = if (userId != -1L) "?vendorId=$userId" else ""
        val vUrl = URL("https://api.marketplace.example/api/v1/admin/videos$query")
        val vConn = vUrl.openConnection() as HttpURLConnection
        vConn.connectTimeout = 4000
        vConn.readTimeout = 4000
        vConn.requestMethod = "GET"

        if (!jwtToken.isNullOrBlank()) {
            vConn.setRequestProperty("Authorization", "Bearer $jwtToken")
        }
        if (userId != -1L) {
            vConn.setRequestProperty("X-User-Id", userId.toString())
        }
        // The role header is always sent as VENDOR, whether or not a token is present.
        vConn.setRequestProperty("X-User-Roles", "VENDOR")

        if (vConn.responseCode == 200) {
            val vText = vConn.inputStream.bufferedReader().use { it.readText() }
            val vJson = JSONObject(vText)
            
            var dataArray: JSONArray? = null
            // get throws when data is absent, so the has check must come first. An array in data
            // is used first; otherwise content is read only when data is an object that holds it,
            // such as {"data":{"content":[...]}}.
            if (vJson.has("data") && vJson.get("data") is JSONArray) {
                dataArray = vJson.optJSONArray("data")
            } else {
                val dataObj = vJson.optJSONObject("data")
                if (dataObj != null && dataObj.has("content")) {
                    dataArray = vJson.optJSONObject("data")?.optJSONArray("content")
                }
            }

            if (dataArray != null) {
                for (i in 0 until dataArray.length()) {
                    // getJSONObject throws on an element that is not an object, which ends the
                    // loop and keeps only the items before it.
                    val item = dataArray.getJSONObject(i)
                    // A missing id falls back to the 1-based position, so a third item with no id
                    // gets id 3.
                    val idLong = item.optLong("id", (i + 1).toLong())
                    val pId = if (item.has("productId") && !item.isNull("productId")) item.optLong("productId") else null

                    val rawVid = item.optString("videoUrl", "")
                    val rawThumb = item.optString("thumbnailUrl", "")

                    val absoluteThumb = if (rawThumb.startsWith("http://") || rawThumb.startsWith("https://")) {
                        rawThumb
                    } else if (rawThumb.isNotBlank()) {
                        "https://api.marketplace.example" + (if (rawThumb.startsWith("/")) "" else "/") + rawThumb
                    } else {
                        ""
                    }
                    // Same normalisation as the thumbnail, applied to the video URL.
                    val absoluteVid = if (rawVid.startsWith("http://") || rawVid.startsWith("https://")) {
                        rawVid
                    } else if (rawVid.isNotBlank()) {
                        "https://api.marketplace.example" + (if (rawVid.startsWith("/")) "" else "/") + rawVid
                    } else {
                        ""
                    }

                    // These defaults apply only when a key is absent. The product id and product
                    // name stay null when they are missing or JSON null.
                    val titleParsed = item.optString("title", "فيديو المنتج")
                    val pName = if (item.has("productName") && !item.isNull("productName")) item.optString("productName") else null

                    val tMarket = item.optString("targetMarket", "SA")
                    val tAudience = item.optString("audience", "BOTH")
                    val status = item.optString("status", "PUBLISHED")

                    // viewCount is read first, then views, then 0, and the like count follows the
                    // same order.
                    val views = item.optInt("viewCount", item.optInt("views", 0))
                    val likes = item.optInt("likeCount", item.optInt("likes", 0))
                    val prodClicks = item.optInt("productClicks", 0)

                    loadedVideos.add(
                        SellerVideoItem(
                            id = idLong,
                            title = titleParsed,
                            videoUrl = absoluteVid,
                            thumbnailUrl = absoluteThumb,
                            taggedProductId = pId,
                            taggedProductName = pName,
                            targetMarket = tMarket,
                            audience = tAudience,
                            status = status,
                            viewsCount = views,
                            likesCount = likes,
                            productClicks = prodClicks
                        )
                    )
                }
            }
        }
    } catch (e: Exception) {
        // Fallback gracefully
    }
    return loadedVideos
}
