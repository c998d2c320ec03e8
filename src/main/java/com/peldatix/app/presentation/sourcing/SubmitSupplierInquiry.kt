/*
 * Sends a purchase inquiry for one product to the supplier API as a JSON POST, then updates the
 * Compose state behind the inquiry form. The request carries a bearer token from shared
 * preferences when one is stored, and its body is built from the form fields with fallback values.
 * Success and failure both clear the submitting flag and the selected product on the main thread,
 * but only success sets inquirySentSuccess. The network work runs on whatever dispatcher calls
 * this function, and only the state writes switch to Main.
 */
package com.peldatix.app.presentation.sourcing

import android.content.Context
import androidx.compose.runtime.MutableState
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun submitSupplierInquiry(
    context: Context,
    prod: SupplierProductItem,
    companyName: MutableState<String>,
    requestedQuantity: MutableState<String>,
    specsText: MutableState<String>,
    isSubmitting: MutableState<Boolean>,
    selectedProductForInquiry: MutableState<SupplierProductItem?>,
    inquirySentSuccess: MutableState<Boolean>,
) {
    // Declared outside try so that finally can disconnect even when a later step throws.
    var conn: HttpURLConnection? = null
    try {
        val url = URL("https://api.supplier-market.example/api/v1/products/supplier/inquire")
        conn = url.openConnection() as HttpURLConnection
        // Connect and read each wait up to 8000 ms, and a timeout throws into the catch below.
        conn.connectTimeout = 8000
        conn.readTimeout = 8000
        conn.requestMethod = "POST"
        conn.setRequestProperty("Content-Type", "application/json")
        val sharedPref = context.getSharedPreferences("peldatix_prefs", Context.MODE_PRIVATE)
        val token = sharedPref.getString("jwt_token", null)
        // With no token, or an empty one, the request goes out without an Authorization header.
        if (!token.isNullOrEmpty()) {
            conn.setRequestProperty("Authorization", "Bearer $token")
        }

        // Blank fields fall back to default values; an invalid quantity falls back to the MOQ
        val payload =
            JSONObject(
                mapOf(
                    "productId" to prod.id,
                    "companyName" to if (companyName.value.isBlank()
                    ) {
                        "Northwind Enterprise Client"
                    } else {
                        companyName.value
                    },
                    "requestedQuantity" to (requestedQuantity.value.toIntOrNull() ?: prod.moq),
                    "targetMarket" to prod.sourcingCountry,
                    "specifications" to if (specsText.value.isBlank()
                    ) {
                        "Standard Sourcing Inquiry"
                    } else {
                        specsText.value
                    },
                    "requestSample" to true,
                ),
            )
        // The connection must allow output before the body can be written to outputStream.
        conn.doOutput = true
        conn.outputStream.use { os ->
            os.write(payload.toString().toByteArray(Charsets.UTF_8))
        }
        // Reading responseCode completes the exchange; only a 2xx status counts as sent.
        val code = conn.responseCode
        // Throwing here sends a non-2xx status, such as 404, down the same reset path as a network
        // error.
        if (code !in 200..299) throw java.io.IOException("HTTP $code")
        // The state changes go to the Main dispatcher because the UI observes these values.
        withContext(Dispatchers.Main) {
            isSubmitting.value = false
            selectedProductForInquiry.value = null
            inquirySentSuccess.value = true
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // On failure the form closes, but inquirySentSuccess keeps its earlier value.
        withContext(Dispatchers.Main) {
            isSubmitting.value = false
            selectedProductForInquiry.value = null
        }
    } finally {
        // Runs after both success and failure, and is skipped only if the connection never opened.
        conn?.disconnect()
    }
}
