package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState
import com.peldatix.app.data.remote.ChatWebSocketClient
import com.peldatix.app.domain.model.ChatSignal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Rejects an incoming call by sending CALL_REJECTED over the chat WebSocket.
 * The session id comes from [activeSessionId], falling back to 0.
 *
 * In seller mode, when [myUserId] is not positive, the sender falls back to
 * [effectiveSellerId] (or 1 if that is null); in customer mode the sender is
 * [effectiveCustomerId].
 *
 * The incoming call signal is cleared afterwards.
 */
internal fun rejectIncomingCall(
  coroutineScope: CoroutineScope,
  isSellerMode: Boolean,
  myUserId: Long,
  effectiveSellerId: Long?,
  effectiveCustomerId: Long,
  chatWsClient: ChatWebSocketClient?,
  activeSessionId: MutableState<Long?>,
  incomingCallSignal: MutableState<ChatSignal?>,
) {
  coroutineScope.launch {
    // 0 stands for "no active session".
    val currentRejectSessionId = activeSessionId.value ?: 0L
    // Seller mode picks myUserId if positive, else effectiveSellerId, else 1; e.g. myUserId = 0
    // and effectiveSellerId = null sends "1".
    val rejectMyPartyId = if (isSellerMode) myUserId.takeIf { it > 0L } ?: effectiveSellerId ?: 1L else effectiveCustomerId
    chatWsClient?.sendSignal(
      ChatSignal(type = "CALL_REJECTED", sessionId = currentRejectSessionId, senderId = rejectMyPartyId.toString(), receiverId = incomingCallSignal.value?.senderId ?: "")
    )
    // Runs even when chatWsClient is null and nothing was sent.
    incomingCallSignal.value = null
  }
}
