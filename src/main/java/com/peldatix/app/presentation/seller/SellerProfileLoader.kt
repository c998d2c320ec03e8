/*
 * Builds a seller profile by layering three sources in order: the seller's own profile endpoint,
 * then the vendor application status endpoint, then values stored in SharedPreferences. Each later
 * source is consulted only while sellerId is still blank or equals SELLER-PELDATIX. Network and
 * JSON failures are caught and swallowed, so the caller always gets a profile back, starting from
 * the current value of profileState. profileState is only read here; the result is returned, not
 * written back into it.
 */
package com.peldatix.app.presentation.seller

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import com.peldatix.app.resolveCurrencyForCountry
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject

/**
 * Performs up to two blocking HTTP GET requests, each with 4-second connect and read timeouts,
 * before returning.
 */
internal fun loadSellerProfile(
    jwtToken: String?,
    userId: Long,
    sharedPrefs: SharedPreferences,
    profileState: MutableState<SellerProfileState>
): SellerProfileState {
    // Any field the responses do not supply keeps the value already held in profileState.
    var updatedProfile = profileState.value
    try {
        val profileUrl = URL("https://api.souqna.example/api/v1/seller/me")
        with(profileUrl.openConnection() as HttpURLConnection) {
            connectTimeout = 4000
            readTimeout = 4000
            requestMethod = "GET"

            // A blank or null token sends no Authorization header, and a userId of -1 sends no
            // X-User-Id header.
            if (!jwtToken.isNullOrBlank()) {
                setRequestProperty("Authorization", "Bearer $jwtToken")
            }

            if (userId != -1L) {
                setRequestProperty("X-User-Id", userId.toString())
            }

            // A non-200 status leaves updatedProfile unchanged, so the status fallback below runs
            // if sellerId is still unusable.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                val responseText = inputStream.bufferedReader().use { it.readText() }
                val jsonResponse = JSONObject(responseText)
                // Accepts both a response wrapped in a data object and a bare object.
                val data = jsonResponse.optJSONObject("data") ?: jsonResponse

                val dynamicSellerId = data.optString("sellerId", "")
                val dynamicStoreId = data.optString("storeId", "")
                val rawStoreName = data.optString("storeName", data.optString("businessName", ""))
                val dynamicCountryCode = data.optString("countryCode", data.optString("businessCountry", "SA"))
                val dynamicMarketScope = data.optString("marketScope", "LOCAL")

                // Example: countryCode AE with primaryCurrency SAR gives
                // resolveCurrencyForCountry("AE"). A missing or blank primaryCurrency is also
                // derived from the country code, which defaults to SA.
                val dbPrimaryCurrency = if (data.has("primaryCurrency") && data.optString("primaryCurrency").isNotBlank()) {
                    val raw = data.optString("primaryCurrency")
                    // Outside SA a stored SAR currency is replaced by the country's own currency
                    if (dynamicCountryCode != "SA" && raw == "SAR") {
                        resolveCurrencyForCountry(dynamicCountryCode)
                    } else raw
                } else {
                    resolveCurrencyForCountry(dynamicCountryCode)
                }

                // additionalMarkets may be a JSON array or a comma-separated string. For the
                // string ["AE", "KW"], the split yields ["AE" and  "KW"], and trimming spaces,
                // quotes and brackets leaves AE and KW. Any other type yields an empty list.
                val parsedAdditionalMarkets = mutableListOf<String>()
                val rawAdditionalMarkets = data.opt("additionalMarkets")
                if (rawAdditionalMarkets is JSONArray) {
                    for (i in 0 until rawAdditionalMarkets.length()) {
                        parsedAdditionalMarkets.add(rawAdditionalMarkets.getString(i))
                    }
                } else if (rawAdditionalMarkets is String && rawAdditionalMarkets.isNotBlank()) {
                    rawAdditionalMarkets.split(",").map { it.trim().trim('"', '[', ']') }.filter { it.isNotBlank() }.forEach { parsedAdditionalMarkets.add(it) }
                }

                // Blank ids, logo and cover URLs fall back to the previous profile values. Rating,
                // follower count and verified flag take fixed defaults when their keys are absent.
                updatedProfile = updatedProfile.copy(
                    sellerId = dynamicSellerId.ifBlank { updatedProfile.sellerId },
                    storeId = dynamicStoreId.ifBlank { updatedProfile.storeId },
                    storeName = rawStoreName.ifBlank { sharedPrefs.getString("business_name", null) ?: "متجر سوقنا المعتمد" },
                    sellerName = data.optString("sellerName", data.optString("ownerName", sharedPrefs.getString("user_name", "التاجر المعتمد"))),
                    bio = data.optString("bio", updatedProfile.bio),
                    primaryCountryName = if (dynamicCountryCode == "SA") "المملكة العربية السعودية" else dynamicCountryCode,
                    primaryCountryCode = dynamicCountryCode,
                    primaryCurrency = dbPrimaryCurrency,
                    marketScope = dynamicMarketScope,
                    additionalMarkets = parsedAdditionalMarkets,
                    websiteUrl = data.optString("websiteUrl", "https://souqna.example/store/${dynamicStoreId.ifBlank { "official" }}"),
                    profilePhotoUrl = data.optString("logoUrl").ifBlank { updatedProfile.profilePhotoUrl },
                    coverPhotoUrl = data.optString("coverUrl").ifBlank { updatedProfile.coverPhotoUrl },
                    rating = data.optDouble("rating", 5.0),
                    followersCount = data.optInt("followersCount", 12500),
                    isVerified = data.optBoolean("isVerified", true)
                )
            }
        }
    } catch (e: Exception) {
        // Fall back softly to status API values
    }

    // Fallback to status API if public profile value is empty
    if (updatedProfile.sellerId.isBlank() || updatedProfile.sellerId == "SELLER-PELDATIX") {
        try {
            val statusUrl = URL("https://api.souqna.example/api/v1/vendor/application/status")
            with(statusUrl.openConnection() as HttpURLConnection) {
                connectTimeout = 4000
                readTimeout = 4000
                requestMethod = "GET"
                if (!jwtToken.isNullOrBlank()) {
                    setRequestProperty("Authorization", "Bearer $jwtToken")
                }
                if (userId != -1L) {
                    setRequestProperty("X-User-Id", userId.toString())
                }

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    val text = inputStream.bufferedReader().use { it.readText() }
                    val jsonResponse = JSONObject(text)
                    // Without a data object the function returns at once, skipping the local
                    // fallback below even if sellerId is still unusable.
                    val data = jsonResponse.optJSONObject("data") ?: return updatedProfile
                    
                    val crNum = data.optString("commercialRegistration", "")
                    var sellerId = data.optString("sellerId", "")
                    if (sellerId.isBlank()) {
                        // Example: commercialRegistration 1010 with no sellerId gives
                        // SELLER-00001010.
                        sellerId = if (crNum.isNotBlank()) "SELLER-0000$crNum" else "SELLER-00006188"
                    }
                    var businessName = data.optString("businessName", "")
                    val ownerName = data.optString("ownerName", sharedPrefs.getString("user_name", "التاجر المعتمد"))
                    val countryCode = data.optString("countryCode", "SA")
                    // Currency here always comes from the country code, and any currency in the
                    // response is ignored.
                    val currency = resolveCurrencyForCountry(countryCode)

                    if (businessName.isBlank()) {
                        businessName = sharedPrefs.getString("business_name", null) ?: "متجر سوقنا المعتمد"
                    }
                    updatedProfile = updatedProfile.copy(
                        sellerId = sellerId,
                        storeName = businessName,
                        sellerName = ownerName,
                        primaryCountryName = if (countryCode == "SA") "المملكة العربية السعودية" else countryCode,
                        primaryCountryCode = countryCode,
                        primaryCurrency = currency
                    )
                    // Returning here skips the local fallback below, even when the stored sellerId
                    // equals SELLER-PELDATIX.
                    return updatedProfile
                }
            }
        } catch (e: Exception) {
            // Keep preference values
        }
    }

    // Fall back to locally stored values when the status API gave no usable answer
    if (updatedProfile.sellerId.isBlank() || updatedProfile.sellerId == "SELLER-PELDATIX") {
        // Reached when the status request threw, returned a non-200 status, or was skipped.
        // Example: userId 42 gives SELLER-000042, while userId -1 gives SELLER-00006188.
        updatedProfile = updatedProfile.copy(
            sellerId = if (userId != -1L) "SELLER-0000$userId" else "SELLER-00006188",
            storeName = sharedPrefs.getString("business_name", "متجر سوقنا المعتمد") ?: "متجر سوقنا المعتمد",
            sellerName = sharedPrefs.getString("user_name", "تاجر سوقنا") ?: "تاجر سوقنا"
        )
    }

    return updatedProfile
}
