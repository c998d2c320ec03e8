package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState
import com.peldatix.app.data.remote.ChatWebSocketClient
import com.peldatix.app.domain.model.ChatSignal

/**
 * Accepts an incoming call by sending CALL_ACCEPTED over the chat WebSocket.
 * The session id comes from [activeSessionId], falling back to 0.
 *
 * In seller mode, when [myUserId] is not positive, the sender falls back to
 * [effectiveSellerId] (or 1 if that is null); in customer mode the sender is
 * [effectiveCustomerId].
 *
 * activeCallType is forwarded in the signal. The incoming call signal is
 * cleared afterwards.
 */
internal suspend fun acceptIncomingCall(
  isSellerMode: Boolean,
  myUserId: Long,
  effectiveSellerId: Long?,
  effectiveCustomerId: Long,
  chatWsClient: ChatWebSocketClient?,
  activeSessionId: MutableState<Long?>,
  incomingCallSignal: MutableState<ChatSignal?>,
  activeCallType: MutableState<String?>,
) {
  val currentAcceptSessionId = activeSessionId.value ?: 0L
  // Same sender fallback as rejecting: seller mode tries myUserId > 0, then effectiveSellerId,
  // then 1.
  val acceptMyPartyId = if (isSellerMode) myUserId.takeIf { it > 0L } ?: effectiveSellerId ?: 1L else effectiveCustomerId

  // receiverId is the caller's senderId, read before the signal is cleared; empty if no incoming
  // signal.
  chatWsClient?.sendSignal(
    ChatSignal(
      type       = "CALL_ACCEPTED",
      sessionId  = currentAcceptSessionId,
      senderId   = acceptMyPartyId.toString(),
      receiverId = incomingCallSignal.value?.senderId ?: "",
      callType   = activeCallType.value,
    )
  )
    // Cleared even when chatWsClient is null and no acceptance went out.
    incomingCallSignal.value = null
}
