/*
 * Click handler that starts an outgoing voice call over the chat WebSocket. It refuses a blocked
 * conversation, picks caller and callee ids by seller mode, and needs a positive session id. Only
 * then does it mark the shared call type and state as voice and CALLING and send the request from
 * a coroutine.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.peldatix.app.data.remote.ChatWebSocketClient
import com.peldatix.app.domain.model.ChatSignal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class StartVoiceCallAction(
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
        if (conversationBlocked.value) {
            Toast.makeText(context, "لا يمكن إجراء المكالمة: المحادثة محظورة", 0).show()
            return
        }
        val targetPartyId = if (sellerMode) effectiveCustomerId else targetPartyFallbackId
        // Outside seller mode the caller is the customer; in seller mode myUserId 0 and
        // effectiveSellerId null fall back to 1.
        val myCurrentPartyId = if (sellerMode) (myUserId.takeIf { id -> 0 < id } ?: effectiveSellerId ?: 1L) else effectiveCustomerId
        val sid = activeSessionId.value ?: 0L
        // A zero, negative or null session id means no chat session yet, so nothing is sent and no
        // call state changes.
        if (sid > 0) {
            activeCallType.value = "voice"
            activeCallState.value = ChatCallState.CALLING
            // The signal's last argument is the call type, matching the "voice" stored in
            // activeCallType above.
            coroutineScope.launch {
                chatWsClient?.sendSignal(ChatSignal("CALL_REQUEST", sid, myCurrentPartyId.toString(), targetPartyId.toString(), null, null, null, null, "voice"))
                Toast.makeText(context, "📞 جاري الاتصال الصوتي مع $customerName...", 0).show()
            }
        } else {
            Toast.makeText(context, "جاري تهيئة جلسة المحادثة أولاً...", 0).show()
        }
    }

    /* compiled from: SellerCustomerChatScreen.kt */
}
