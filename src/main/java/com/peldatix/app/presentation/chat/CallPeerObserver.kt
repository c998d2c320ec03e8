/*
 * Reacts to peer-connection events for a call. Each locally gathered ICE candidate is forwarded to
 * the peer as a CANDIDATE ChatSignal. ICE connectivity moves the shared call state to CONNECTED.
 * This state holder is a MutableState, so any other code holding the same instance sees the
 * change. The remaining callbacks do nothing.
 */
package com.peldatix.app.presentation.chat

import android.util.Log
import androidx.compose.runtime.MutableState
import com.peldatix.app.data.remote.ChatWebSocketClient
import com.peldatix.app.domain.model.ChatSignal
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RtpReceiver

class CallPeerObserver(
    private val sessionId: Long,
    private val effectiveMyUserId: Long,
    private val targetUserId: String,
    private val callType: String,
    private val effectiveWsClient: ChatWebSocketClient?,
    private val callConnectionState: MutableState<String>
) : PeerConnection.Observer {
    override fun onIceCandidate(candidate: IceCandidate?) {
        candidate?.let {
            // Candidates are sent only when sessionId is positive and a client is present. A null
            // candidate, a non-positive session or a null client sends nothing, and nothing is
            // queued for later.
            if (sessionId > 0) {
                val signal = ChatSignal(
                    type = "CANDIDATE",
                    sessionId = sessionId,
                    senderId = effectiveMyUserId.toString(),
                    receiverId = targetUserId.takeIf { u -> u.isNotEmpty() },
                    candidate = it.sdp,
                    sdpMid = it.sdpMid,
                    sdpMLineIndex = it.sdpMLineIndex,
                    callType = callType
                )
                effectiveWsClient?.sendSignal(signal)
            }
        }
    }
    override fun onSignalingChange(state: PeerConnection.SignalingState?) {}
    override fun onIceConnectionChange(state: PeerConnection.IceConnectionState?) {
        Log.d("ActiveCallScreen", "ICE Connection State: $state")
        // Only CONNECTED and COMPLETED write the state. Every other ICE state, including a null
        // one, leaves the current value as it was.
        if (state == PeerConnection.IceConnectionState.CONNECTED || state == PeerConnection.IceConnectionState.COMPLETED) {
            callConnectionState.value = "CONNECTED"
        }
    }
    override fun onIceConnectionReceivingChange(receiving: Boolean) {}
    override fun onIceGatheringChange(state: PeerConnection.IceGatheringState?) {}
    override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>?) {}
    override fun onAddStream(stream: MediaStream?) {}
    override fun onRemoveStream(stream: MediaStream?) {}
    override fun onDataChannel(channel: DataChannel?) {}
    override fun onRenegotiationNeeded() {}
    override fun onAddTrack(receiver: RtpReceiver?, streams: Array<out MediaStream>?) {}
}
