/*
 * Attachment-sheet option that sends a product inquiry into the chat. When the chat carries a
 * product name, it builds the message from that name and, if set, the price, and passes the
 * product image along. Otherwise it sends a fixed general store inquiry. Both paths hand the
 * captured conversation state to sendMessage.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope

internal class SellerCustomerChatProductInquiryAction(
    private val contextProductName: String?,
    private val contextProductPrice: Double?,
    private val contextProductImage: String?,
    private val showAttachmentSheet: MutableState<Boolean>,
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
    private val context: Context,
    private val targetPartyFallbackId: Long,
    private val isConversationBlocked: MutableState<Boolean>
) : Function0<Unit> {

    override fun invoke() {
        // Closes the attachment sheet before sending, so the sheet is dismissed whichever branch
        // runs.
        showAttachmentSheet.value = false
        // The second to last argument is the bit mask of parameters left at their default values
        if (!contextProductName.isNullOrBlank()) {
            // Ask about the product the chat was opened from, attaching its image
            sendMessage(isSellerMode, myUserId, effectiveCustomerId, messages, coroutineScope, inputMessage, listState, effectiveSellerId, contextProductId, jwtToken, activeSessionId, context, targetPartyFallbackId, isConversationBlocked, "🛍️ استفسار عن القطعة: $contextProductName" + (contextProductPrice?.let { " (السعر: $it ر.س)" } ?: ""), false, null, null, contextProductImage, null, false)
        } else {
            // Reached when the product name is null, empty or whitespace only. It sends the
            // generic text with no image, even if a price or image is set.
            sendMessage(isSellerMode, myUserId, effectiveCustomerId, messages, coroutineScope, inputMessage, listState, effectiveSellerId, contextProductId, jwtToken, activeSessionId, context, targetPartyFallbackId, isConversationBlocked, "🛍️ أود الاستفسار عن توفر قطع فاخرة جديدة في المتجر.", false, null, null, null, null, false)
        }
    }

}
