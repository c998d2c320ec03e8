/*
 * Closes the attachment sheet and sends one fixed promotional text through sendMessage. The action
 * only holds references to caller-owned state and adds none of its own, so every invocation sends
 * the same literal again.
 */
package com.peldatix.app.presentation.seller

import android.content.Context

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import kotlinx.coroutines.CoroutineScope

internal class SendDiscountCodeAction(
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
    private val isConversationBlocked: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The sheet is hidden before sending, so it is closed even if sendMessage throws.
        showAttachmentSheet.value = false
        // The arguments are positional and several share the type Long, so a swapped order would
        // still compile; keep them in sendMessage's parameter order. The last argument is the
        // message body, given here as a fixed literal.
        sendMessage(
            isSellerMode,
            myUserId,
            effectiveCustomerId,
            messages,
            coroutineScope,
            inputMessage,
            listState,
            effectiveSellerId,
            contextProductId,
            jwtToken,
            activeSessionId,
            context,
            targetPartyFallbackId,
            isConversationBlocked,
            "\ud83c\udf81 \u0643\u0648\u062f \u062e\u0635\u0645 \u062d\u0635\u0631\u064a \u0644\u0644\u0637\u0644\u0628 \u0627\u0644\u0641\u0648\u0631\u064a: VIP10 (\u062e\u0635\u0645 10% \u0639\u0646\u062f \u0625\u062a\u0645\u0627\u0645 \u0627\u0644\u0634\u0631\u0627\u0621)",
        )
    }
}
