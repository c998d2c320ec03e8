/*
 * Loads a seller's public profile, then that seller's retail and wholesale product lists, over
 * blocking HttpURLConnection calls, writing each result into Compose MutableState holders on the
 * main dispatcher. The profile request runs first, and its "userId" field supplies the vendor id
 * that both product requests use; the two product requests then run one after the other. The
 * network work stays on the caller's dispatcher, so this belongs on a background one such as IO,
 * and only the state writes switch to Main. isLoading is cleared in finally on every path.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

suspend fun loadPublicSellerProfile(
    cleanId: String,
    jwtToken: String?,
    currentUserId: Long,
    profileData: MutableState<JSONObject?>,
    isFollowing: MutableState<Boolean>,
    followersCount: MutableState<Int>,
    retailProducts: MutableState<List<PublicProductItem>>,
    wholesaleProducts: MutableState<List<PublicProductItem>>,
    isLoading: MutableState<Boolean>
) {
    try {
        // 1. Fetch Vendor Profile
        val url = URL("https://api.marketplace.example/api/v1/sellers/$cleanId")
        val conn = url.openConnection() as HttpURLConnection
        conn.connectTimeout = 6000
        conn.readTimeout = 6000
        conn.requestMethod = "GET"
        conn.setRequestProperty("Accept", "application/json")
        // The bearer header is sent only when the token is non-null and non-blank.
        if (!jwtToken.isNullOrBlank()) {
            conn.setRequestProperty("Authorization", "Bearer $jwtToken")
        }
        // -1 marks no current user, so the X-User-Id header is left off.
        if (currentUserId != -1L) {
            conn.setRequestProperty("X-User-Id", currentUserId.toString())
        }

        // Reading responseCode is what sends the request; any non-2xx status skips every later
        // step and leaves all state untouched.
        if (conn.responseCode in 200..299) {
            val resp = conn.inputStream.bufferedReader().use { it.readText() }
            conn.disconnect()
            val payload = JSONObject(resp)
            val data = payload.optJSONObject("data")
            if (data != null) {
                // Missing fields fall back to not-following and zero followers, so stale values
                // from an earlier seller are replaced rather than kept.
                withContext(Dispatchers.Main) {
                    profileData.value = data
                    isFollowing.value = data.optBoolean("isFollowing", false)
                    followersCount.value = data.optInt("followersCount", 0)
                }

                val vendorId = data.optLong("userId", -1L)
                // Without a userId the product lists are never requested, yet finally still clears
                // isLoading.
                if (vendorId == -1L) return

                // 2. Fetch Retail Products
                val retailUrl = URL("https://api.marketplace.example/api/v1/products?vendorId=$vendorId&audience=RETAIL")
                val retailConn = retailUrl.openConnection() as HttpURLConnection
                retailConn.connectTimeout = 5000
                retailConn.readTimeout = 5000

                if (retailConn.responseCode in 200..299) {
                    val pResp = retailConn.inputStream.bufferedReader().use { it.readText() }
                    retailConn.disconnect()
                    val pPayload = JSONObject(pResp)
                    val pArr = pPayload.optJSONObject("data")?.optJSONArray("content")

                    val pList = mutableListOf<PublicProductItem>()
                    if (pArr != null) {
                        for (i in 0 until pArr.length()) {
                            val productObj = pArr.getJSONObject(i)
                            val pId = productObj.optLong("id")
                            // optString returns an empty string for a missing key, so a blank or
                            // absent "nameAr" falls back to "name", then to "Product".
                            val pName = productObj.optString("nameAr").takeIf { it.isNotBlank() }
                                ?: productObj.optString("name", "Product")
                            val pPrice = productObj.optDouble("price", 0.0)
                            val pImg = productObj.optString("primaryImageUrl").takeIf { it.isNotBlank() } ?: ""

                            pList.add(PublicProductItem(pId, pName, pPrice, pImg))
                        }
                    }

                    // A 2xx reply with no "content" array still replaces the shown list with an
                    // empty one.
                    withContext(Dispatchers.Main) {
                        retailProducts.value = pList
                    }
                } else {
                    // On a non-2xx reply the retail list keeps its previous value.
                    retailConn.disconnect()
                }

                // 3. Fetch Wholesale Products
                val wsUrl = URL("https://api.marketplace.example/api/v1/products/wholesale?vendorId=$vendorId")
                val wsConn = wsUrl.openConnection() as HttpURLConnection
                wsConn.connectTimeout = 5000
                wsConn.readTimeout = 5000

                // The wholesale request runs whatever the retail status was, but an exception
                // during the retail step, such as unparseable JSON, jumps to catch and skips it.
                if (wsConn.responseCode in 200..299) {
                    val wsResp = wsConn.inputStream.bufferedReader().use { it.readText() }
                    wsConn.disconnect()
                    val wsPayload = JSONObject(wsResp)
                    val wsArr = wsPayload.optJSONObject("data")?.optJSONArray("content")

                    val wsList = mutableListOf<PublicProductItem>()
                    if (wsArr != null) {
                        for (i in 0 until wsArr.length()) {
                            val wp = wsArr.getJSONObject(i)
                            val wId = wp.optLong("id")
                            val wName = wp.optString("nameAr").takeIf { it.isNotBlank() }
                                ?: wp.optString("name", "Wholesale Item")
                            // Price falls back from "wholesalePrice" to "price" to 0.0; for
                            // {"price": 12.5} with no wholesalePrice the item gets 12.5.
                            val wPrice = wp.optDouble("wholesalePrice", wp.optDouble("price", 0.0))
                            // A missing minimum order quantity defaults to 1, and the item is
                            // built with the wholesale flag set to true.
                            val wMoq = wp.optInt("moq", 1)
                            val wImg = wp.optString("primaryImageUrl").takeIf { it.isNotBlank() } ?: ""

                            wsList.add(PublicProductItem(wId, wName, wPrice, wImg, wMoq, true))
                        }
                    }

                    withContext(Dispatchers.Main) {
                        wholesaleProducts.value = wsList
                    }
                } else {
                    wsConn.disconnect()
                }
            }
        } else {
            conn.disconnect()
        }
    } catch (e: Exception) {
        // Load failures keep whatever was already shown
    } finally {
        // Clearing the flag here covers success, the early return and any caught exception alike.
        withContext(Dispatchers.Main) {
            isLoading.value = false
        }
    }
}
