/*
 * Applies the server's reply to a product submission to the screen state. Each call first ends the
 * submitting indicator and clears the upload status. A 2xx code clears the draft, flags seller
 * products for refresh in both preference stores, may pin the product to a running live broadcast,
 * and marks success. Any other code yields one localized message, taken from the body's errors
 * array, its message or error field, a special SKU-conflict text, or a fallback keyed on the
 * status code.
 */
package com.peldatix.app.presentation.vendor

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import com.peldatix.app.presentation.seller.SellerLiveStudioManager
import com.peldatix.app.presentation.seller.SellerProductItem
import kotlin.jvm.internal.Ref
import org.json.JSONObject

internal class SubmitProductResponseHandler(
    private val respCode: Int,
    private val clearDraftAndReset: () -> Unit,
    private val sharedPrefs: SharedPreferences,
    private val globalPrefs: SharedPreferences,
    private val finalName: String,
    private val parsedPrice: Double,
    private val parsedCompare: Double?,
    private val currency: String,
    private val totalQty: Int,
    private val finalCoverUrl: Ref.ObjectRef<String?>,
    private val finalGalleryUrls: List<String>,
    private val errBody: String,
    private val isRtl: Boolean,
    private val isSubmittingState: MutableState<Boolean>,
    private val uploadStatusTextState: MutableState<String?>,
    private val pinToActiveLiveStreamState: MutableState<Boolean>,
    private val nameArState: MutableState<String>,
    private val selectedCategoryNameState: MutableState<String>,
    private val targetMarketsState: MutableState<List<String>>,
    private val selectedAudienceState: MutableState<String>,
    private val isSubmissionSuccessState: MutableState<Boolean>,
    private val errorMessageState: MutableState<String>
) {
    fun handle() {
        // These resets come before the branch, so success and failure both stop the spinner.
        isSubmittingState.value = false
        uploadStatusTextState.value = null
        if (respCode in 200..299) {
            clearDraftAndReset()
            // The same refresh key is set in both stores.
            sharedPrefs.edit().putBoolean("refresh_seller_products", true).apply()
            globalPrefs.edit().putBoolean("refresh_seller_products", true).apply()

            // Pin the new product to the active live stream when requested
            if (pinToActiveLiveStreamState.value && SellerLiveStudioManager.isLiveBroadcasting.value) {
                // The current time in milliseconds serves as the item's id.
                val timestamp = System.currentTimeMillis()
                // With a compare price, price holds the compare value and discountPrice the
                // entered price (compare 120, price 100 gives price 120, discount 100); without
                // one, discountPrice is null. Market defaults to SA, and the image is the
                // non-blank cover, else the first gallery URL, else null.
                val liveItem = SellerProductItem(
                    id = timestamp,
                    name = finalName,
                    nameAr = nameArState.value,
                    price = parsedCompare ?: parsedPrice,
                    discountPrice = parsedCompare?.let { parsedPrice },
                    currency = currency,
                    category = selectedCategoryNameState.value,
                    targetMarket = targetMarketsState.value.firstOrNull() ?: "SA",
                    audience = selectedAudienceState.value,
                    stockQuantity = totalQty,
                    approvalStatus = "PENDING_REVIEW",
                    viewsCount = 0,
                    imageUrl = finalCoverUrl.element?.takeIf { it.isNotBlank() } ?: finalGalleryUrls.firstOrNull()
                )
                SellerLiveStudioManager.pinnedProduct.value = liveItem
            }
            
            // Success is flagged only after the draft reset, refresh flags and optional pin.
            isSubmissionSuccessState.value = true
        } else {
            // A body that is not valid JSON throws, giving null so the later fallbacks apply.
            val extractedMsg = try {
                val errJson = JSONObject(errBody)
                val mainMsg = errJson.optString("message", "").takeIf { it.isNotBlank() } 
                    ?: errJson.optString("error", "").takeIf { it.isNotBlank() }
                
                // Entries in errors take precedence over the top-level text, e.g.
                // {"message":"Bad","errors":[{"field":"sku","message":"taken"},"x"]} gives "sku:
                // taken | x".
                val errorsArr = errJson.optJSONArray("errors")
                val combinedMsg = if (errorsArr != null && errorsArr.length() > 0) {
                    val list = mutableListOf<String>()
                    for (idx in 0 until errorsArr.length()) {
                        val item = errorsArr.optJSONObject(idx)
                        if (item != null) {
                            val field = item.optString("field", "")
                            val msg = item.optString("message", "")
                            // Object entries with a blank message are skipped.
                            if (msg.isNotBlank()) {
                                list.add(if (field.isNotBlank()) "$field: $msg" else msg)
                            }
                        } else {
                            // Non-object entries are added as their string form.
                            list.add(errorsArr.optString(idx))
                        }
                    }
                    // An empty result becomes null so mainMsg is used instead.
                    if (list.isNotEmpty()) list.joinToString(" | ") else null
                } else {
                    null
                }
                combinedMsg ?: mainMsg
            } catch (e: Exception) {
                null
            }

            // The SKU match ignores case and overrides the raw server text.
            errorMessageState.value = if (extractedMsg != null && extractedMsg.contains("SKU already exists", ignoreCase = true)) {
                if (isRtl) "رمز SKU مستخدم مسبقاً، يرجى تغيير رمز المنتج أو توليده آلياً"
                else "SKU already exists, please change SKU"
            } else if (!extractedMsg.isNullOrBlank()) {
                extractedMsg
            } else {
                // Status codes matter only when no message was extracted, e.g. 404 with an empty
                // body gives "Submission failed (Code: 404)".
                when (respCode) {
                    401, 403 -> if (isRtl) "انتهت صلاحية الجلسة، يرجى تسجيل الدخول مجدداً كبائع" else "Session expired, please log in again"
                    413 -> if (isRtl) "حجم البيانات أو الصور المرفوعة يتجاوز الحد المسموح" else "Payload or images too large"
                    in 500..599 -> if (isRtl) "حدث خطأ داخلي في الخادم أثناء حفظ المنتج، يرجى المحاولة بعد قليل" else "Internal server error occurred, please try again shortly"
                    else -> if (isRtl) "تعذر إرسال المنتج للمراجعة (رمز الاستجابة: $respCode)" else "Submission failed (Code: $respCode)"
                }
            }
        }
    }
}
