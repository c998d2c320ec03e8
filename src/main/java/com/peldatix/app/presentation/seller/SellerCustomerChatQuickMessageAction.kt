/*
 * Attachment-sheet option that sends a canned one-line message chosen by role. It then routes that
 * message through sendMessage with the same captured conversation state that the typed-text and
 * product inquiry actions use.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope

internal class SellerCustomerChatQuickMessageAction(
    private val isSellerMode: Boolean,
    private val showAttachmentSheet: MutableState<Boolean>,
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
        // Dismisses the attachment sheet first, as the product inquiry action does.
        showAttachmentSheet.value = false
        // Sellers confirm availability, customers ask about it
        val quickMsg = if (isSellerMode) {
            "أهلاً بك! المنتج متوفر وأصلي 100% مع ضمان سنتين ✨"
        } else {
            "هل المنتج متوفر للتسليم الفوري؟"
        }
        // Quick replies go out as plain text. No image or other attachment arguments are passed,
        // so they travel the same sendMessage path as typed messages.
        sendMessage(isSellerMode, myUserId, effectiveCustomerId, messages, coroutineScope, inputMessage, listState, effectiveSellerId, contextProductId, jwtToken, activeSessionId, context, targetPartyFallbackId, isConversationBlocked, quickMsg, false, null, null, null, null, false)
    }

}
