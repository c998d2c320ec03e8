// Stand-in for a device: WebRTC's native media engine (see ShadowPeerConnectionFactory). A peer
// connection makes its offer/answer SDP and one local host ICE candidate once its local
// description is set, and reports ICE CONNECTED once both descriptions are set and a peer's
// candidate came in. No media flows.
package com.peldatix.app.stubs.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.RtpSender;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * Robolectric shadow of PeerConnection that answers every call at once on the caller's thread,
 * whereas WebRTC calls observers back on its own signalling thread; connectIfReady moves ICE from
 * NEW to CONNECTED only once, after both descriptions and a peer candidate have come in.
 */
@Implements(PeerConnection.class)
public class ShadowPeerConnection {
    private static final AtomicInteger ports = new AtomicInteger(50000);

    PeerConnection.Observer observer;
    private SessionDescription local;
    private SessionDescription remote;
    private final List<String> localCandidates = new ArrayList<>();
    private boolean peerCandidate;
    private PeerConnection.IceConnectionState ice = PeerConnection.IceConnectionState.NEW;

    @Implementation
    protected synchronized void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp()));
    }

    @Implementation
    protected synchronized void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (remote == null || remote.type != SessionDescription.Type.OFFER) {
            sdpObserver.onCreateFailure("CreateAnswer called without a remote offer");
            return;
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp()));
    }

    @Implementation
    protected synchronized void setLocalDescription(SdpObserver sdpObserver, SessionDescription description) {
        local = description;
        sdpObserver.onSetSuccess();
        // ICE gathering: this device's one host candidate
        String candidate = "candidate:1 1 udp 2122260223 127.0.0.1 " + ports.incrementAndGet() + " typ host";
        localCandidates.add(candidate);
        observer.onIceCandidate(new IceCandidate("0", 0, candidate));
        connectIfReady();
    }

    @Implementation
    protected synchronized void setRemoteDescription(SdpObserver sdpObserver, SessionDescription description) {
        if (description.type == SessionDescription.Type.ANSWER && (local == null || local.type != SessionDescription.Type.OFFER)) {
            sdpObserver.onSetFailure("Failed to set remote answer sdp: Called in wrong state: stable");
            return;
        }
        remote = description;
        sdpObserver.onSetSuccess();
        connectIfReady();
    }

    @Implementation
    protected synchronized SessionDescription getRemoteDescription() {
        return remote;
    }

    @Implementation
    protected synchronized boolean addIceCandidate(IceCandidate candidate) {
        if (remote == null) return false;
        // this device's own candidates, echoed back by the signalling topic, connect nothing
        if (!localCandidates.contains(candidate.sdp)) peerCandidate = true;
        connectIfReady();
        return true;
    }

    @Implementation
    protected List<RtpSender> getSenders() {
        // This is always empty, unlike WebRTC, which lists the senders added with addTrack.
        return Collections.emptyList();
    }

    @Implementation
    protected RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        // This ignores the track and returns null, where WebRTC returns the new RtpSender.
        return null;
    }

    @Implementation
    protected synchronized PeerConnection.IceConnectionState iceConnectionState() {
        return ice;
    }

    private void connectIfReady() {
        if (local != null && remote != null && peerCandidate && ice == PeerConnection.IceConnectionState.NEW) {
            ice = PeerConnection.IceConnectionState.CONNECTED;
            observer.onIceConnectionChange(ice);
        }
    }

    private static String sdp() {
        return "v=0\r\no=- " + System.nanoTime() + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n"
                + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\nc=IN IP4 0.0.0.0\r\na=mid:0\r\na=sendrecv\r\na=rtpmap:111 opus/48000/2\r\n";
    }
}
