/*
 * Submits a vendor application and reports the outcome through Compose state holders supplied by
 * the caller. submit first gathers invoice links, reusing stored URLs and item remote URLs and
 * uploading the rest, then saves the combined list back into state. It builds a JSON body from the
 * form fields and POSTs it with optional bearer and user-id headers. On a 200 or 201 it sets
 * status and a success message, and otherwise sets an error message. Whatever happens, submitting
 * ends with isSubmitting cleared.
 */
package com.peldatix.app.presentation.vendor

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

class SubmitApplicationCoroutine(
    private val context: Context,
    private val jwtToken: String?,
    private val sharedPrefs: SharedPreferences,
    private val isRtl: Boolean,
    private val uploadedInvoiceUrls: MutableState<List<String>>,
    private val invoiceItems: MutableState<List<SelectedInvoiceItem>>,
    private val errorMessage: MutableState<String?>,
    private val isSubmitting: MutableState<Boolean>,
    private val storeName: MutableState<String>,
    private val businessActivityType: MutableState<String>,
    private val ownerFullName: MutableState<String>,
    private val governorate: MutableState<String>,
    private val address: MutableState<String>,
    private val storeLocationDesc: MutableState<String>,
    private val latitude: MutableState<Double?>,
    private val longitude: MutableState<Double?>,
    private val mapLocationUrl: MutableState<String>,
    private val locationPermissionGranted: MutableState<Boolean>,
    private val applicantGender: MutableState<String>,
    private val applicantAge: MutableState<String>,
    private val recentInvoicesMonth: MutableState<String>,
    private val countryCode: MutableState<String>,
    private val city: MutableState<String>,
    private val phoneNumber: MutableState<String>,
    private val status: MutableState<String>,
    private val successMessage: MutableState<String>
) {
    suspend fun submit() {
        try {
            // Already uploaded URLs first, then upload any invoice that has no remote URL yet
            val uploadedInvoiceReferences = buildList {
                addAll(uploadedInvoiceUrls.value)
                invoiceItems.value.forEach { item ->
                    val uploadedUrl = item.remoteUrl
                        ?: uploadSingleInvoice(context, item.uri, jwtToken.orEmpty())
                    if (!uploadedUrl.isNullOrBlank() && !contains(uploadedUrl)) {
                        add(uploadedUrl)
                    }
                }
            }

            // If no links were gathered, the request is never sent. The outer finally clears
            // isSubmitting again after this return.
            if (uploadedInvoiceReferences.isEmpty()) {
                withContext(Dispatchers.Main) {
                    errorMessage.value = if (isRtl) "لم يتم الحصول على روابط الفواتير" else "Failed to get invoice URLs"
                    isSubmitting.value = false
                }
                return
            }

            withContext(Dispatchers.Main) {
                // Writing the links back means a retry reuses them through the stored list instead
                // of uploading the same files again.
                uploadedInvoiceUrls.value = uploadedInvoiceReferences
            }

            val resolvedStoreName = storeName.value.trim()
            val requestBody = JSONObject().apply {
                put("businessActivityType", businessActivityType.value)
                put("ownerFullName", ownerFullName.value.trim())
                put("governorate", governorate.value.trim())
                // A blank address falls back to the trimmed location description.
                put("address", address.value.trim().ifBlank { storeLocationDesc.value.trim() })
                put("businessName", resolvedStoreName)
                put("businessNameAr", resolvedStoreName)
                put("businessType", "INDIVIDUAL")
                put("storeName", resolvedStoreName)
                // A blank description is sent as a fixed placeholder text.
                put("storeLocationDesc", storeLocationDesc.value.trim().ifBlank { "موقع المحل الجغرافي المحدد" })
                latitude.value?.let { put("latitude", it) }
                longitude.value?.let { put("longitude", it) }
                if (mapLocationUrl.value.isNotBlank()) put("mapLocationUrl", mapLocationUrl.value)
                put("locationPermissionGranted", locationPermissionGranted.value)
                put("applicantGender", applicantGender.value)
                // A non-numeric age such as "abc" leaves the field out entirely, while "30" is
                // sent as the number 30.
                applicantAge.value.toIntOrNull()?.let { put("applicantAge", it) }
                put("recentInvoicesMonth", recentInvoicesMonth.value)
                // The array is serialized with toString, so the field holds the array as a string
                // rather than a nested JSON array.
                put("recentInvoicesUrls", JSONArray().apply {
                    uploadedInvoiceReferences.forEach { put(it) }
                }.toString())
                put("commercialRegistration", "")
                put("taxNumber", "")
                // A blank country code defaults to "SA".
                put("countryCode", countryCode.value.ifBlank { "SA" })
                put("city", city.value)
                put("phoneNumber", phoneNumber.value.trim())
                put("bankName", "")
                put("bankAccountNumber", "")
            }

            val url = URL("https://api.shop-backend.example/api/v1/vendor/apply")
            val conn = (url.openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                setRequestProperty("Content-Type", "application/json")
                if (jwtToken.isNullOrBlank().not()) setRequestProperty("Authorization", "Bearer $jwtToken")
                // The value -1 is the default returned when no user id is stored, so in that case
                // the X-User-Id header is omitted.
                val currentUserId = sharedPrefs.getLong("user_id", -1L)
                if (currentUserId != -1L) setRequestProperty("X-User-Id", currentUserId.toString())
                doOutput = true
            }
            try {
                conn.outputStream.use { os ->
                    val bytes = requestBody.toString().toByteArray()
                    os.write(bytes)
                }

                // Only 200 and 201 count as success. Any other code, such as 400 or 500, produces
                // the generic failure message.
                if (conn.responseCode == 200 || conn.responseCode == 201) {
                    status.value = "PENDING"
                    successMessage.value = if (isRtl) "تم إرسال طلبك بنجاح! طلبك الآن قيد المراجعة والتحقق." else "Application submitted successfully! Under review."
                } else {
                    errorMessage.value = if (isRtl) "فشل إرسال الطلب، يرجى المحاولة لاحقاً" else "Submission failed. Please try again."
                }
            } finally {
                // The connection is released whether the write or the response read succeeds or
                // throws.
                conn.disconnect()
            }
        } catch (e: Exception) {
            // Any exception, including a failed upload or a network error, replaces the error with
            // its message. That message may be null.
            errorMessage.value = e.message
        } finally {
            isSubmitting.value = false
        }
    }
}
