/*
 * Finishes a successful order by clearing the placing flag and the confirmation dialog, showing a
 * long toast with the order number, then posting a confirmation text into the chat through
 * sendMessage. That call reuses the conversation state the screen holds, so the message goes to
 * the same session and party as the rest of the chat.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope

internal class SellerOrderCreatedNotice(
    private val context: Context,
    private val orderNo: String,
    private val isPlacingOrder: MutableState<Boolean>,
    private val showOrderConfirmDialog: MutableState<Boolean>,
    private val isSellerMode: Boolean,
    private val myUserId: Long,
    private val effectiveCustomerId: Long,
    private val messages: SnapshotStateList<LiveInstantMessage>,
    private val coroutineScope: CoroutineScope,
    private val inputMessage: MutableState<String>,
    private val listState: LazyListState,
    private val effectiveSellerId: Long?,
    private val contextProductId: Long?,
    private val jwtToken: String?,
    private val activeSessionId: MutableState<Long?>,
    private val targetPartyFallbackId: Long,
    private val isConversationBlocked: MutableState<Boolean>
) {
    suspend fun run() {
        // The flags are reset first so the UI leaves its busy state before the message is sent.
        setIsPlacingOrder(isPlacingOrder, false)
        setShowOrderConfirmDialog(showOrderConfirmDialog, false)
        // Toast needs a Looper thread, so run must resume on the main thread.
        Toast.makeText(context, "تم إنشاء الطلب بنجاح: #$orderNo", Toast.LENGTH_LONG).show()
        // orderNo is embedded after '#', so an orderNo of 1042 shows as '#1042' in both the toast
        // and the message.
        val confirmText = "🛍️ تم تأكيد وإنشاء طلب فوري جديد برقم #$orderNo! لمتابعة تفاصيل الشحن والتسليم."
        sendMessage(isSellerMode, myUserId, effectiveCustomerId, messages, coroutineScope, inputMessage, listState, effectiveSellerId, contextProductId, jwtToken, activeSessionId, context, targetPartyFallbackId, isConversationBlocked, confirmText)
    }
}
