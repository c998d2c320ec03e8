/*
 * Binds one quick-reply text to the full set of chat inputs, so that a reply chip can send it
 * through a no-argument callback. Every value is captured when the object is created. The
 * MutableState and SnapshotStateList values are shared objects, so sendMessage sees their current
 * contents at call time. The plain values, such as the ids, jwtToken and isSellerMode, stay
 * exactly as captured. Each invoke makes one sendMessage call with the stored reply.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope

internal class SellerCustomerQuickReplySend(
    private val reply: String,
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
        // Arguments are positional and several are Long or MutableState, so a swapped pair still
        // compiles. The order must match sendMessage exactly. The reply
        // goes last, separate from inputMessage.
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
            reply
        )
    }
}
