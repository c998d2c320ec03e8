/*
 * Requests the vendor application status over HTTP and writes the returned fields into
 * caller-owned Compose state holders. The request and the JSON parsing run on the caller's
 * dispatcher, and only the state writes switch to the main dispatcher. A non-200 response, a
 * missing data object or a failure before the write block leaves every field as it was.
 */
package com.peldatix.app.presentation.vendor

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

// Loads the vendor application status and copies it into the form state.
// The optional profile fields are only applied when they are not blank.
// The loading flag is cleared on the main thread in every case.
internal suspend fun fetchVendorStatus(
    jwtToken: String?,
    sharedPrefs: SharedPreferences,
    status: MutableState<String>,
    businessName: MutableState<String>,
    commercialRegistration: MutableState<String>,
    taxNumber: MutableState<String>,
    rejectionReason: MutableState<String?>,
    isLoading: MutableState<Boolean>,
    businessActivityType: MutableState<String>,
    ownerFullName: MutableState<String>,
    governorate: MutableState<String>,
    address: MutableState<String>,
    storeName: MutableState<String>,
    storeLocationDesc: MutableState<String>,
    countryCode: MutableState<String>,
) {
    try {

    val statusUrl = "https://api.marketplace.example/api/v1/vendor/application/status"
    val conn = URL(statusUrl).openConnection() as HttpURLConnection
    conn.connectTimeout = 3500
    conn.readTimeout    = 3500
    conn.requestMethod  = "GET"
    // The bearer header is sent only when a non-blank token is given.
    if (!jwtToken.isNullOrBlank()) conn.setRequestProperty("Authorization", "Bearer $jwtToken")
    // -1 marks a missing stored id, so X-User-Id is sent only when one exists.
    val uid = sharedPrefs.getLong("user_id", -1L)
    if (uid != -1L) conn.setRequestProperty("X-User-Id", uid.toString())

    // Returning here still runs the finally block, so the loading flag is cleared.
    if (conn.responseCode != 200) return

    val body = conn.inputStream.bufferedReader().use { it.readText() }
    val json = JSONObject(body)
    val data = json.optJSONObject("data") ?: return

    // With no default, a missing status key gives an empty string, and that still overwrites the
    // current status.
    val fetchedStatus     = data.optString("status")
    val fetchedName       = data.optString("businessName", "")
    val fetchedCr         = data.optString("commercialRegistration", "")
    val fetchedTax        = data.optString("taxNumber", "")
    // The current country code is the fallback, so a response without this key keeps it unchanged.
    val fetchedCountry    = data.optString("countryCode", countryCode.value)
    // isNull is true for a missing key or a JSON null, and either case gives an empty reason
    // rather than the text "null".
    val fetchedRejection  = if (data.isNull("rejectionReason")) "" else data.optString("rejectionReason", "")
    val fetchedStoreName  = data.optString("storeName", "")
    val fetchedStoreDesc  = data.optString("storeLocationDesc", "")
    // A missing key gives RETAIL_SELLER, so the blank check below skips only an explicit empty
    // value.
    val fetchedActivityType = data.optString("businessActivityType", "RETAIL_SELLER")
    val fetchedOwnerFullName = data.optString("ownerFullName", "")
    val fetchedGov        = data.optString("governorate", "")
    val fetchedAddr       = data.optString("address", "")

    withContext(Dispatchers.Main) {
        status.value = fetchedStatus
        businessName.value = fetchedName
        commercialRegistration.value = fetchedCr
        taxNumber.value = fetchedTax
        countryCode.value = fetchedCountry
        rejectionReason.value = fetchedRejection
        if (fetchedActivityType.isNotBlank()) businessActivityType.value = fetchedActivityType
        if (fetchedOwnerFullName.isNotBlank()) ownerFullName.value = fetchedOwnerFullName
        if (fetchedGov.isNotBlank())       governorate.value = fetchedGov
        if (fetchedAddr.isNotBlank())      address.value = fetchedAddr
        if (fetchedStoreName.isNotBlank()) storeName.value = fetchedStoreName
        if (fetchedStoreDesc.isNotBlank()) storeLocationDesc.value = fetchedStoreDesc
    }
    } catch (e: Exception) {
        // silently ignore status fetch errors
    } finally {
        withContext(Dispatchers.Main) {
            isLoading.value = false
        }
    }
}
