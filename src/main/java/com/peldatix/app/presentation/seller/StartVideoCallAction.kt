/*
 * Click handler that starts an outgoing video call over the chat WebSocket. It stops on a blocked
 * conversation, chooses caller and callee ids by seller mode, and goes on only with a positive
 * session id. It then marks the shared call type and state as video and CALLING before a coroutine
 * sends the request.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.peldatix.app.data.remote.ChatWebSocketClient
import com.peldatix.app.domain.model.ChatSignal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class StartVideoCallAction(
    private val context: Context,
    private val sellerMode: Boolean,
    private val effectiveCustomerId: Long,
    private val targetPartyFallbackId: Long,
    private val myUserId: Long,
    private val effectiveSellerId: Long?,
    private val coroutineScope: CoroutineScope,
    private val conversationBlocked: MutableState<Boolean>,
    private val activeSessionId: MutableState<Long?>,
    private val activeCallType: MutableState<String?>,
    private val activeCallState: MutableState<ChatCallState?>,
    private val chatWsClient: ChatWebSocketClient?,
    private val customerName: String
) : () -> Unit {
    override fun invoke() {
        // The blocked check comes first, so a blocked chat never touches the call state or the
        // socket.
        if (conversationBlocked.value) {
            Toast.makeText(context, "لا يمكن إجراء المكالمة: المحادثة محظورة", 0).show()
            return
        }
        val targetPartyId = if (sellerMode) effectiveCustomerId else targetPartyFallbackId
        // In seller mode the caller is myUserId when positive, else effectiveSellerId, else 1;
        // e.g. myUserId 0 with effectiveSellerId 42 gives 42.
        val myCurrentPartyId = if (sellerMode) (myUserId.takeIf { id -> 0 < id } ?: effectiveSellerId ?: 1L) else effectiveCustomerId
        val sid = activeSessionId.value ?: 0L
        // A null session id becomes 0 here, so a missing session falls to the waiting toast
        // instead of sending.
        if (sid > 0) {
            activeCallType.value = "video"
            activeCallState.value = ChatCallState.CALLING
            // The state already reads CALLING when this runs, and the toast follows the send
            // inside the same coroutine.
            coroutineScope.launch {
                chatWsClient?.sendSignal(ChatSignal("CALL_REQUEST", sid, myCurrentPartyId.toString(), targetPartyId.toString(), null, null, null, null, "video"))
                Toast.makeText(context, "📹 جاري بدء مكالمة الفيديو المباشرة مع $customerName...", 0).show()
            }
        } else {
            Toast.makeText(context, "جاري تهيئة جلسة المحادثة أولاً...", 0).show()
        }
    }

    /* compiled from: SellerCustomerChatScreen.kt */
}
