/*
 * Handles the result of creating a local SDP offer. On success the offer text goes out as an OFFER
 * ChatSignal carrying the call type. Failures are only logged.
 */
package com.peldatix.app.presentation.chat

import android.util.Log
import com.peldatix.app.data.remote.ChatWebSocketClient
import com.peldatix.app.domain.model.ChatSignal
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

class OfferSdpObserver(
    private val sessionId: Long,
    private val effectiveMyUserId: Long,
    private val targetUserId: String,
    private val callType: String,
    private val effectiveWsClient: ChatWebSocketClient?
) : SdpObserver {
    override fun onCreateSuccess(sdp: SessionDescription) {
        // Send offer to peer via WebSocket
        if (sessionId > 0) {
            val signal = ChatSignal(
                type = "OFFER",
                sessionId = sessionId,
                senderId = effectiveMyUserId.toString(),
                receiverId = targetUserId.takeIf { u -> u.isNotEmpty() },
                sdp = sdp.description,
                callType = callType
            )
            effectiveWsClient?.sendSignal(signal)
        }
    }
    override fun onSetSuccess() {}
    override fun onCreateFailure(err: String?) {
        Log.e("ActiveCallScreen", "Create Offer failed: $err")
    }
    override fun onSetFailure(err: String?) {
        Log.e("ActiveCallScreen", "Set Local Description failed: $err")
    }
}
