/*
 * Sends a one-item order to the orders endpoint over HttpURLConnection, then reports the result
 * through Compose state on the main dispatcher. The JSON body holds the currency, the seller id,
 * an optional chat session id and one item with quantity 1 at the context price. A 2xx reply gives
 * an order number, which is passed with the shared chat and dialog state to
 * SellerOrderCreatedNotice. Any other status becomes a message for SellerOrderErrorNotice.
 * Exceptions go to showOrderErrorToast.
 */
package com.peldatix.app.presentation.seller

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun placeOrder(
    token: String?, myUserId: Long, displayCurrency: String, targetPartyFallbackId: Long,
    activeSessionId: androidx.compose.runtime.MutableState<Long?>, contextProductId: Long?,
    contextProductPrice: Double?, context: android.content.Context,
    isPlacingOrder: androidx.compose.runtime.MutableState<Boolean>,
    showOrderConfirmDialog: androidx.compose.runtime.MutableState<Boolean>, isSellerMode: Boolean,
    effectiveCustomerId: Long, messages: androidx.compose.runtime.snapshots.SnapshotStateList<LiveInstantMessage>,
    coroutineScope: kotlinx.coroutines.CoroutineScope, inputMessage: androidx.compose.runtime.MutableState<String>,
    listState: androidx.compose.foundation.lazy.LazyListState, effectiveSellerId: Long?,
    isConversationBlocked: androidx.compose.runtime.MutableState<Boolean>
) {
    // This is the fallback message whenever the server answers 400 without a usable message field.
    val notAllowedErrorText = "لا يمكن شراء منتجاتك الخاصة أو نفذت الكمية"

    try {
        val orderUrl = URL("https://api.marketplace.example/api/v1/orders")
        val orderConnection = orderUrl.openConnection() as HttpURLConnection
        orderConnection.requestMethod = "POST"
        orderConnection.setRequestProperty("Content-Type", "application/json")
        if (!token.isNullOrBlank()) {
            orderConnection.setRequestProperty("Authorization", "Bearer ${token}")
        }
        // A user id of -1 counts as absent, so the header is left off.
        if (myUserId != -1L) {
            orderConnection.setRequestProperty("X-User-Id", myUserId.toString())
        }
        orderConnection.doOutput = true

        val orderBody = JSONObject().apply {
            put("currency", displayCurrency)
            put("sellerUserId", targetPartyFallbackId)
            val sessionId = activeSessionId.value
            // A null, zero or negative session id leaves chatSessionId out of the body.
            if (sessionId != null && sessionId > 0) {
                put("chatSessionId", sessionId)
            }
            val itemsArray = JSONArray()
            val itemObj = JSONObject().apply {
                // A missing product id or price throws here, before any bytes are written, and the
                // outer catch turns it into a toast.
                put("productId", contextProductId ?: throw IllegalStateException("No product selected for order"))
                put("quantity", 1)
                put("price", contextProductPrice ?: throw IllegalStateException("No price available for order"))
            }
            itemsArray.put(itemObj)
            put("items", itemsArray)
        }

        orderConnection.outputStream.bufferedWriter().use { it.write(orderBody.toString()) }

        // Reading responseCode completes the request and blocks until the status arrives, so this
        // must run off the main thread; only 200..299 counts as success.
        val orderResponseCode = orderConnection.responseCode
        if (orderResponseCode in 200..299) {
            val orderResponseText = orderConnection.inputStream.bufferedReader().use { it.readText() }
            val orderResJson = JSONObject(orderResponseText)
            // If data lacks orderNumber, the fallback is ORD- followed by the current
            // milliseconds; if data itself is missing, the number is an empty string.
            val orderNumber = orderResJson.optJSONObject("data")?.optString("orderNumber", "ORD-${System.currentTimeMillis()}") ?: ""

            // Run on the main dispatcher to update the UI safely
            withContext(Dispatchers.Main) {
                SellerOrderCreatedNotice(
                    context, orderNumber, isPlacingOrder, showOrderConfirmDialog, isSellerMode,
                    myUserId, effectiveCustomerId, messages, coroutineScope, inputMessage,
                    listState, effectiveSellerId, contextProductId,
                    token, activeSessionId, targetPartyFallbackId, isConversationBlocked
                ).run()
            }
        } else {
            // Any failure while reading the error stream gives an empty body, which the JSON parse
            // below then rejects.
            val errorStream = try { orderConnection.errorStream?.bufferedReader()?.use { it.readText() } ?: "" } catch (e: Exception) { "" }
            val errMsg = try {
                val errJson = JSONObject(errorStream)
                // A JSON body without a message field falls back by status: 400 gives the
                // not-allowed text, and any other status gives the generic failure text.
                errJson.optString("message", if (orderResponseCode == 400) notAllowedErrorText else "فشل إنشاء الطلب")
            } catch (e: Exception) {
                // For a body that is not JSON, any status other than 400 is appended, so a 500
                // gives the generic text followed by (500).
                if (orderResponseCode == 400) notAllowedErrorText else "فشل إنشاء الطلب (${orderResponseCode})"
            }
            withContext(Dispatchers.Main) {
                SellerOrderErrorNotice(context, errMsg, isPlacingOrder).run()
            }
        }
    } catch (e: Exception) {
        // This catches network errors, the missing product or price checks and a success body that
        // is not JSON.
        withContext(Dispatchers.Main) {
            showOrderErrorToast(context, e, isPlacingOrder)
        }
    }
}
