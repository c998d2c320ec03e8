package com.peldatix.app.presentation.seller

import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/** Reference data of the seller screens. Its calls block: run them off the main thread. */
object SellerProfileRepository {
    /** The active countries of the platform; throws when they can't be loaded. */
    fun getCountries(): List<CountryItem> {
        val conn = URL("https://api.marketplace.example/api/v1/countries/active").openConnection() as HttpURLConnection
        conn.connectTimeout = 5000
        conn.readTimeout = 5000
        val array = JSONObject(conn.inputStream.bufferedReader().use { it.readText() }).getJSONArray("data")
        return (0 until array.length()).map { i ->
            val c = array.getJSONObject(i)
            CountryItem(
                code = c.getString("countryCode"),
                nameEn = c.optString("countryName"),
                nameNative = c.optString("nativeName", c.optString("countryName")),
                flagEmoji = c.optString("flagEmoji"),
                defaultCurrency = c.optString("defaultCurrency", "USD"),
                defaultLanguage = c.optString("defaultLanguage", "ar"),
                region = c.optString("region"),
                taxPercentage = c.optDouble("taxPercentage", 0.0)
            )
        }
    }
}
