/*
 * Resolves the seller's country as a pair of code and display label "name flag". A non-blank saved
 * override always wins, with its label taken from a fixed table and then from cached country JSON
 * when present. Without an override it POSTs the device locale and timezone to the detection
 * endpoint. Any network, HTTP or parsing failure leaves the result null.
 */
package com.peldatix.app.presentation.seller

import android.content.SharedPreferences
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.TimeZone
import kotlin.io.readText
import kotlin.io.use
import org.json.JSONObject

/**
 * Resolves the country from the saved override, falling back to the detection endpoint
 * with the device locale and timezone
 */
internal suspend fun detectCountry(sharedPrefs: SharedPreferences): Pair<String, String>? {
    val overrideCountry = sharedPrefs.getString("override_country", null)
    val customerSavedJson = sharedPrefs.getString("cached_selected_country", null)

    var result: Pair<String, String>? = null

    if (!overrideCountry.isNullOrBlank()) {
        var cName = "المملكة العربية السعودية"
        var cFlag = "🇸🇦"
        // Codes missing from the table keep the Saudi name and flag set above.
        when(overrideCountry.uppercase()) {
            "SA" -> { cName = "المملكة العربية السعودية"; cFlag = "🇸🇦" }
            "AE" -> { cName = "الإمارات العربية المتحدة"; cFlag = "🇦🇪" }
            "KW" -> { cName = "الكويت"; cFlag = "🇰🇼" }
            "BH" -> { cName = "البحرين"; cFlag = "🇧🇭" }
            "QA" -> { cName = "قطر"; cFlag = "🇶🇦" }
            "OM" -> { cName = "سلطنة عمان"; cFlag = "🇴🇲" }
            "EG" -> { cName = "مصر"; cFlag = "🇪🇬" }
            "JO" -> { cName = "الأردن"; cFlag = "🇯🇴" }
            "IQ" -> { cName = "العراق"; cFlag = "🇮🇶" }
            "YE" -> { cName = "اليمن"; cFlag = "🇾🇪" }
        }
        if (!customerSavedJson.isNullOrBlank()) {
            try {
                val cj = JSONObject(customerSavedJson)
                // Cached JSON overrides the table label: nativeName first, then name, then the
                // table value; its country is not compared with the override code.
                cName = cj.optString("nativeName", cj.optString("name", cName))
                cFlag = cj.optString("flagEmoji", cFlag)
            } catch (e: Exception) {}
        }
        // For example, override "ae" with no cache yields ("AE", "الإمارات العربية المتحدة 🇦🇪").
        result = Pair(overrideCountry.uppercase(), "$cName $cFlag")
    }

    // The network is only reached when no non-blank override exists.
    if (result == null) {
        try {
            val detectUrl = URL("https://api.storefront.example/api/v1/countries/detect")
            val detectConn = detectUrl.openConnection() as HttpURLConnection
            // Connect and read are each capped at 4000 ms so a slow endpoint fails quickly into
            // the catch below.
            detectConn.connectTimeout = 4000
            detectConn.readTimeout = 4000
            detectConn.requestMethod = "POST"
            detectConn.setRequestProperty("Content-Type", "application/json")
            
            val reqBody = JSONObject()
            reqBody.put("deviceLocale", Locale.getDefault().toString())
            reqBody.put("timeZone", TimeZone.getDefault().id)
            if (!overrideCountry.isNullOrBlank()) {
                reqBody.put("ipCountrySignal", overrideCountry)
            }

            detectConn.doOutput = true
            detectConn.outputStream.bufferedWriter().use { it.write(reqBody.toString()) }

            // Any status other than 200 leaves the result null.
            if (detectConn.responseCode == 200) {
                val dt = detectConn.inputStream.bufferedReader().use { it.readText() }
                try {
                    val dJson = JSONObject(dt)
                    val dObj = dJson.optJSONObject("data")
                    if (dObj != null) {
                        // The code falls back from countryCode to code, then to the override or
                        // "SA"; the name and flag fall back to Saudi values.
                        val cCode = dObj.optString("countryCode", dObj.optString("code", overrideCountry ?: "SA"))
                        val cName = dObj.optString("nativeName", dObj.optString("countryName", "المملكة العربية السعودية"))
                        val cFlag = dObj.optString("flagEmoji", "🇸🇦")
                        result = Pair(cCode, "$cName $cFlag")
                    }
                } catch (e: Exception) {}
            }
        } catch (e: Exception) {}
    }
    return result
}
