/*
 * Closes the attachment sheet, sends one fixed text through sendMessage, and then shows a short
 * toast with a second fixed text. Both strings are literals, so every invocation sends and shows
 * the same content. State belongs to the caller and is only referenced here.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.widget.Toast

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import kotlinx.coroutines.CoroutineScope

/**
 * Context comes first here, unlike in SendDiscountCodeAction, so callers that build both must
 * match each constructor's own parameter order.
 */
internal class ShareLocationAction(
    private val context: Context,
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
    private val targetPartyFallbackId: Long,
    private val isConversationBlocked: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showAttachmentSheet.value = false
        // The arguments are positional and several share the type Long, so a swapped order would
        // still compile; keep them in sendMessage's parameter order, with the fixed literal last
        // as the body.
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
            "\ud83d\udccd \u062a\u0645 \u0625\u0631\u0633\u0627\u0644 \u0645\u0648\u0642\u0639 \u0627\u0644\u0627\u0633\u062a\u0644\u0627\u0645: \u0627\u0644\u0631\u064a\u0627\u0636\u060c \u062d\u064a \u0627\u0644\u0646\u062e\u064a\u0644",
        )
        // The toast is raised only if sendMessage returns without throwing, and it uses the same
        // context that was passed to sendMessage.
        Toast.makeText(
            context,
            "\u062a\u0645\u062a \u0645\u0634\u0627\u0631\u0643\u0629 \u0645\u0648\u0642\u0639 \u0627\u0644\u0627\u0633\u062a\u0644\u0627\u0645 \u0644\u0644\u062a\u0648\u0635\u064a\u0644 \u0627\u0644\u0633\u0631\u064a\u0639",
            Toast.LENGTH_SHORT,
        ).show()
    }
}
