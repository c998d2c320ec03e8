/*
 * Requests the vendor dashboard stats endpoint and reads an optional rating and follower count
 * from its data object. Both come back as a pair, and each value is null when it is missing or set
 * to JSON null.
 */
package com.peldatix.app.presentation.seller

import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

suspend fun fetchSellerStats(jwtToken: String?, userId: Long): Pair<Double?, Int?> {
    var sellerRating: Double? = null
    var followersCount: Int? = null
    try {
        val sUrl = URL("https://api.marketplace.example/api/v1/vendor/dashboard/stats")
        val sConn = sUrl.openConnection() as HttpURLConnection
        sConn.connectTimeout = 3000
        sConn.readTimeout = 3000
        sConn.requestMethod = "GET"
        // Both headers are optional. A null or blank token sends no Authorization header, and a
        // user id of -1 sends no X-User-Id header.
        if (!jwtToken.isNullOrBlank()) {
            sConn.setRequestProperty("Authorization", "Bearer $jwtToken")
        }
        if (userId != -1L) {
            sConn.setRequestProperty("X-User-Id", userId.toString())
        }
        // A non-200 status, a missing data object or any exception leaves both results null.
        if (sConn.responseCode == 200) {
            val sText = sConn.inputStream.bufferedReader().use { it.readText() }
            val sJson = JSONObject(sText)
            val sData = sJson.optJSONObject("data")
            if (sData != null) {
                // The has/isNull check stops a JSON null from becoming NaN here, or 0 for
                // followers, through the opt getters.
                sellerRating = if (sData.has("rating") && !sData.isNull("rating")) sData.optDouble("rating") else null
                followersCount = if (sData.has("followers") && !sData.isNull("followers")) sData.optInt("followers") else null
            }
        }
    } catch (e: Exception) {}
    return Pair(sellerRating, followersCount)
}
