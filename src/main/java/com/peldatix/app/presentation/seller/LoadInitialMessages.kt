/*
 * Fills the chat list when the screen opens, or merges server history into a list that already has
 * items. An empty list takes the server messages as they are. If the server sent none, it gets one
 * greeting whose wording and sender depend on isSellerMode and the product context. A non-empty
 * list sends each server message through reconcileIncomingMessage.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshots.SnapshotStateList
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

internal suspend fun loadInitialMessages(
    messages: SnapshotStateList<LiveInstantMessage>,
    serverMsgs: List<LiveInstantMessage>,
    isSellerMode: Boolean,
    targetPartyFallbackId: Long,
    customerName: String,
    contextProductName: String?,
    contextProductPrice: Double?,
    contextProductImage: String?,
    listState: LazyListState,
    coroutineScope: CoroutineScope,
) {
    if (messages.isEmpty()) {
        if (serverMsgs.isNotEmpty()) {
            // Server messages are appended directly, with no reconciliation, because the list
            // holds nothing to merge with.
            messages.addAll(serverMsgs)
        } else {
            val welcomeText: String
            val senderId: Long
            val senderName: String

            if (isSellerMode) {
                welcomeText = if (contextProductName != null) {
                    "مرحباً بك! هل $contextProductName متوفر حالياً للتسليم الفوري؟ وكم يستغرق الشحن للرياض؟"
                } else {
                    "السلام عليكم، أود الاستفسار عن توفر المنتجات لديكم وسياسة الضمان والشحن."
                }
                // In seller mode the greeting appears to come from the customer, with a fixed
                // sender id and customerName.
                senderId = 101L
                senderName = customerName
            } else {
                welcomeText = "أهلاً وسهلاً بك في متجرنا الرسمي على ستوركس! يسعدنا خدمتكم والرد على كافة استفساراتكم فوراً ✨"
                senderId = targetPartyFallbackId
                senderName = "المتجر المعتمد"
            }

            // The greeting time comes from the device clock and locale in hh:mm a form, and the
            // product fields may all be null.
            val initialMsg = LiveInstantMessage(
                senderId = senderId,
                senderName = senderName,
                isFromMe = false,
                text = welcomeText,
                timestamp = SimpleDateFormat("hh:mm a", Locale.getDefault()).format(Date()),
                status = MessageDeliveryStatus.READ,
                attachedProductName = contextProductName,
                attachedProductPrice = contextProductPrice,
                attachedProductImage = contextProductImage
            )
            messages.add(initialMsg)
        }
        if (messages.isNotEmpty()) {
            // scrollToItem suspends, which is why this function is suspend; only the first-load
            // path scrolls.
            listState.scrollToItem(messages.size - 1)
        }
    } else {
        if (serverMsgs.isNotEmpty()) {
            val newOnes = serverMsgs
            newOnes.forEach { reconcileIncomingMessage(messages, listState, coroutineScope, it, false) }
        }
    }
}
