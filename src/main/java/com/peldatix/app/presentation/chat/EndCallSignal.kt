/*
 * Ends a call from the local side. It sends an END_CALL signal to the peer when sessionId is
 * positive and a client exists. It then releases WebRTC and runs the end callback.
 */
package com.peldatix.app.presentation.chat

import com.peldatix.app.core.network.WebRTCManager
import com.peldatix.app.data.remote.ChatWebSocketClient
import com.peldatix.app.domain.model.ChatSignal

suspend fun endCall(
    sessionId: Long,
    client: ChatWebSocketClient?,
    effectiveMyUserId: Long,
    targetUserId: String,
    webRtcManager: WebRTCManager,
    onEndCall: () -> Unit
) {
    if (sessionId > 0) {
        client?.sendSignal(
            ChatSignal(
                type = "END_CALL",
                sessionId = sessionId,
                senderId = effectiveMyUserId.toString(),
                receiverId = targetUserId.takeIf { u -> u.isNotEmpty() }
            )
        )
    }
    // Release and the callback run even when no signal was sent.
    webRtcManager.release()
    onEndCall()
}
