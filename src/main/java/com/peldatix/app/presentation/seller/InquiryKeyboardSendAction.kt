/*
 * Keyboard action for the chat input that sends the typed text as a plain message. It captures the
 * conversation state at construction: the role flag, user, customer and seller ids, the message
 * list, scope, scroll state, token, session and block holders. Each call passes all of it to
 * sendMessage, which does the actual work.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope

internal class InquiryKeyboardSendAction(
    private val inputMessage: MutableState<String>,
    private val isSellerMode: Boolean,
    private val myUserId: Long,
    private val effectiveCustomerId: Long,
    private val messages: SnapshotStateList<LiveInstantMessage>,
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState,
    private val effectiveSellerId: Long?,
    private val contextProductId: Long?,
    private val jwtToken: String?,
    private val activeSessionId: MutableState<Long?>,
    private val context: Context,
    private val targetPartyFallbackId: Long,
    private val isConversationBlocked: MutableState<Boolean>
) : Function1<KeyboardActionScope, Unit> {

    override fun invoke(actionScope: KeyboardActionScope) {
        // Send the typed text from the keyboard action, ignoring blank input
        if (inputMessage.value.isNotBlank()) {
            // The text argument is read from inputMessage.value here, and the inputMessage holder
            // itself is also passed. The trailing false and nulls match the plain-text sends in
            // the quick message and fallback inquiry actions.
            sendMessage(isSellerMode, myUserId, effectiveCustomerId, messages, coroutineScope, inputMessage, listState, effectiveSellerId, contextProductId, jwtToken, activeSessionId, context, targetPartyFallbackId, isConversationBlocked, inputMessage.value, false, null, null, null, null, false)
        }
    }

}
