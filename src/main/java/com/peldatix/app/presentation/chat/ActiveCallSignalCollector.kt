/*
 * Routes incoming call signals from a flow to WebRTC actions and to a shared Compose state string.
 * Each signal is first filtered by session and then dispatched on its upper-cased type. Offers are
 * answered through an AnswerSdpObserver that sends the reply over the same client. Answers and ICE
 * candidates are passed to webRtcManager. Reject, cancel and end signals mark the call ENDED,
 * release WebRTC and invoke the end callback.
 */
package com.peldatix.app.presentation.chat

import androidx.compose.runtime.MutableState
import com.peldatix.app.core.network.WebRTCManager
import com.peldatix.app.data.remote.ChatWebSocketClient
import com.peldatix.app.domain.model.ChatSignal
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription

class ActiveCallSignalCollector(
    private val sessionId: Long,
    private val webRtcManager: WebRTCManager,
    private val onEndCall: () -> Unit,
    private val callConnectionState: MutableState<String>,
    private val effectiveMyUserId: Long,
    private val targetUserId: String,
    private val callType: String,
    private val client: ChatWebSocketClient
) : FlowCollector<ChatSignal> {
    override suspend fun emit(signal: ChatSignal) {
        // Only process signals matching our session if sessionId > 0
        if (sessionId > 0L && signal.sessionId != sessionId) {
            return
        }
        // Upper-casing makes the match case-insensitive, so "offer" also reaches the OFFER branch.
        // Types not listed here have no effect.
        when (signal.type.uppercase()) {
            "OFFER" -> {
                // A null or blank SDP is ignored, leaving both the state and WebRTC untouched.
                signal.sdp?.let { sdpStr ->
                    if (sdpStr.isNotBlank()) {
                        callConnectionState.value = "CONNECTED"
                        val sdp = SessionDescription(SessionDescription.Type.OFFER, sdpStr)
                        webRtcManager.createAnswer(sdp, AnswerSdpObserver(sessionId, effectiveMyUserId, targetUserId, callType, client))
                    }
                }
            }
            "ANSWER" -> {
                signal.sdp?.let { sdpStr ->
                    if (sdpStr.isNotBlank()) {
                        val sdp = SessionDescription(SessionDescription.Type.ANSWER, sdpStr)
                        webRtcManager.setRemoteDescription(sdp)
                        callConnectionState.value = "CONNECTED"
                    }
                }
            }
            "CANDIDATE", "ICE_CANDIDATE" -> {
                // All three fields must be present. A candidate missing any of them is dropped
                // without logging.
                if (signal.candidate != null && signal.sdpMid != null && signal.sdpMLineIndex != null) {
                    val iceCandidate = IceCandidate(
                        signal.sdpMid,
                        signal.sdpMLineIndex ?: 0,
                        signal.candidate
                    )
                    webRtcManager.addIceCandidate(iceCandidate)
                }
            }
            "CALL_ACCEPTED" -> {
                callConnectionState.value = "CONNECTED"
            }
            "CALL_REJECTED", "CANCEL", "END_CALL" -> {
                callConnectionState.value = "ENDED"
                // Suspends the collector for 300 ms with ENDED already published, before release
                // and the callback run.
                delay(300)
                webRtcManager.release()
                onEndCall()
            }
        }
    }
}
