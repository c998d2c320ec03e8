// Stand-in for a device: the camera, microphone and WebRTC's native media engine
// (libjingle_peerconnection_so), which the served stream-webrtc-android jar loads and which can't
// load here. These Robolectric shadows (registered with org.webrtc instrumented in
// src/test/resources/robolectric.properties) stand in for the native entry points of the call
// path: the factory makes peer connections and audio tracks. It sends no media and opens no
// socket, so no STUN or TURN server is asked.
package com.peldatix.app.stubs.webrtc;

import java.util.concurrent.atomic.AtomicLong;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SSLCertificateVerifier;

@Implements(PeerConnectionFactory.class)
public class ShadowPeerConnectionFactory {
    private static final AtomicLong handles = new AtomicLong(1);

    @Implementation
    protected PeerConnection createPeerConnectionInternal(PeerConnection.RTCConfiguration config, MediaConstraints constraints,
            PeerConnection.Observer observer, SSLCertificateVerifier verifier) {
        PeerConnection connection = ReflectionHelpers.callConstructor(PeerConnection.class, ClassParameter.from(long.class, handles.incrementAndGet()));
        ((ShadowPeerConnection) Shadow.extract(connection)).observer = observer;
        return connection;
    }

    @Implementation
    protected static long nativeCreateAudioSource(long factory, MediaConstraints constraints) {
        return handles.incrementAndGet();
    }

    @Implementation
    protected static long nativeCreateAudioTrack(long factory, String id, long source) {
        return handles.incrementAndGet();
    }

    /** The engine with its audio device: a factory without native parts. */
    @Implements(PeerConnectionFactory.Builder.class)
    public static class ShadowBuilder {
        @Implementation
        protected PeerConnectionFactory createPeerConnectionFactory() {
            return ReflectionHelpers.callConstructor(PeerConnectionFactory.class, ClassParameter.from(long.class, handles.incrementAndGet()));
        }
    }
}
