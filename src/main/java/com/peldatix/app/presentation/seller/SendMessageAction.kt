/*
 * Bundles what a chat send needs into a no-argument callable that forwards to sendMessage. The
 * input text, active session id and blocked flag are MutableState holders, so sendMessage sees
 * their current values and can write them back.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope

/**
 * Ids, mode, product, fallback id and token are plain values fixed when the instance is built, so
 * a changed value reaches sendMessage only through a new instance.
 */
internal class SendMessageAction(
    private val inputMessageState: MutableState<String>,
    private val isSellerMode: Boolean,
    private val myUserId: Long,
    private val effectiveCustomerId: Long,
    private val messages: SnapshotStateList<LiveInstantMessage>,
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState,
    private val effectiveSellerId: Long?,
    private val contextProductId: Long?,
    private val jwtToken: String?,
    private val activeSessionIdState: MutableState<Long?>,
    private val context: Context,
    private val targetPartyFallbackId: Long,
    private val isConversationBlockedState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The text is read at call time, not at construction, so whatever was typed last is sent;
        // the same holder also goes in as inputMessage.
        sendMessage(
            message = inputMessageState.value,
            isSellerMode = isSellerMode,
            myUserId = myUserId,
            effectiveCustomerId = effectiveCustomerId,
            messages = messages,
            coroutineScope = coroutineScope,
            inputMessage = inputMessageState,
            listState = listState,
            effectiveSellerId = effectiveSellerId,
            contextProductId = contextProductId,
            jwtToken = jwtToken,
            activeSessionId = activeSessionIdState,
            context = context,
            targetPartyFallbackId = targetPartyFallbackId,
            isConversationBlocked = isConversationBlockedState,
        )
    }
}
