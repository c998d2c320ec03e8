/*
 * Handles the result of creating a local SDP answer. On success it wraps the answer text in an
 * ANSWER ChatSignal and sends it through the client. Failures are only logged.
 */
package com.peldatix.app.presentation.chat

import android.util.Log
import com.peldatix.app.data.remote.ChatWebSocketClient
import com.peldatix.app.domain.model.ChatSignal
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

class AnswerSdpObserver(
    private val sessionId: Long,
    private val effectiveMyUserId: Long,
    private val targetUserId: String,
    private val callType: String,
    private val client: ChatWebSocketClient
) : SdpObserver {
    override fun onCreateSuccess(answerSdp: SessionDescription) {
        // Nothing is sent unless sessionId is positive. An empty targetUserId becomes a null
        // receiverId.
        if (sessionId > 0) {
            val answerSignal = ChatSignal(
                type = "ANSWER",
                sessionId = sessionId,
                senderId = effectiveMyUserId.toString(),
                receiverId = targetUserId.takeIf { u -> u.isNotEmpty() },
                sdp = answerSdp.description,
                callType = callType
            )
            client.sendSignal(answerSignal)
        }
    }
    /**
     * Needs no follow-up after a description is set.
     */
    override fun onSetSuccess() {}
    override fun onCreateFailure(err: String?) {
        Log.e("ActiveCallScreen", "Create Answer failed: $err")
    }
    override fun onSetFailure(err: String?) {
        Log.e("ActiveCallScreen", "Set Answer Local failed: $err")
    }
}
