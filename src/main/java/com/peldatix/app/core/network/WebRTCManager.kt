/*
 * Wraps the WebRTC engine for a single call. Construction builds one shared EGL context and a peer
 * connection factory. The caller then sets up the surface views, creates the PeerConnection and
 * starts local media, in either order. Offer/answer then runs through createOffer, createAnswer or
 * setRemoteDescription, and remote ICE candidates go through addIceCandidate. Candidates that
 * arrive before a remote description exists are queued in a synchronized list and drained once a
 * description is applied. Renderers and tracks are kept in fields so each can be linked to the
 * other whichever appears first. Audio routing goes through AudioManager in communication mode and
 * is reset in release, which tears everything down in a fixed order.
 */
package com.peldatix.app.core.network

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.util.Log

import androidx.core.content.ContextCompat

import java.util.Collections

import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.DataChannel
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.MediaStreamTrack
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RtpReceiver
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import org.webrtc.SurfaceTextureHelper
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoCapturer
import org.webrtc.VideoSource
import org.webrtc.VideoTrack

/**
 * The context is used for engine initialization, camera enumeration, the camera permission check
 * and the AudioManager lookup.
 */
class WebRTCManager(private val context: Context) {
    /**
     * Stays null if initWebRTC failed, so startLocalMedia returns early and createPeerConnection
     * leaves peerConnection null.
     */
    private var peerConnectionFactory: PeerConnectionFactory? = null
    /**
     * Each call to createPeerConnection replaces this reference, and release sets it back to null;
     * every use goes through a safe call, so methods silently do nothing while it is null.
     */
    var peerConnection: PeerConnection? = null
    /**
     * A single EGL context shared by the encoder and decoder factories, the capture helper and
     * both renderers, so all of them work against the same GL context.
     */
    private var rootEglBase: EglBase? = null
    
    /**
     * Exist only for video calls where camera permission was granted and a camera was found;
     * stopLocalMedia disposes both and resets them to null.
     */
    private var videoCapturer: VideoCapturer? = null
    private var surfaceTextureHelper: SurfaceTextureHelper? = null
    
    /**
     * Rebuilt on every startLocalMedia call; the connection's senders are pointed at the new
     * tracks there.
     */
    private var localVideoTrack: VideoTrack? = null
    private var localAudioTrack: AudioTrack? = null
    /**
     * Sources feed the tracks above and are disposed after them in stopLocalMedia.
     */
    private var localVideoSource: VideoSource? = null
    private var localAudioSource: AudioSource? = null

    /**
     * Kept so that tracks created or received later can still be attached to views that were
     * initialized earlier.
     */
    private var localRenderer: SurfaceViewRenderer? = null
    private var remoteRenderer: SurfaceViewRenderer? = null
    
    // Queue for candidates received before remote description is set
    private val pendingIceCandidates = Collections.synchronizedList(mutableListOf<IceCandidate>())

    /**
     * Catching Throwable here keeps a failure in native engine setup from escaping the
     * constructor; the manager is then left with null factory and EGL fields.
     */
    init {
        try {
            initWebRTC()
        } catch (e: Throwable) {
            android.util.Log.e("WebRTCManager", "Failed to initialize WebRTC engine safely", e)
        }
    }

    /**
     * The EGL context is created first because both codec factories need it, and
     * PeerConnectionFactory.initialize has to run before the factory builder is used.
     */
    private fun initWebRTC() {
        try {
            rootEglBase = EglBase.create()
            
            val initializationOptions = PeerConnectionFactory.InitializationOptions.builder(context)
                .setEnableInternalTracer(true)
                .createInitializationOptions()
            PeerConnectionFactory.initialize(initializationOptions)
            
            val options = PeerConnectionFactory.Options()
            
            // Encoding uses the shared EGL context, and both boolean switches of the library's
            // default encoder factory are turned on.
            val videoEncoderFactory = DefaultVideoEncoderFactory(
                rootEglBase?.getEglBaseContext(),
                true,
                true
            )
            val videoDecoderFactory = DefaultVideoDecoderFactory(rootEglBase?.getEglBaseContext())
            
            peerConnectionFactory = PeerConnectionFactory.builder()
                .setOptions(options)
                .setVideoEncoderFactory(videoEncoderFactory)
                .setVideoDecoderFactory(videoDecoderFactory)
                .createPeerConnectionFactory()
        } catch (e: Throwable) {
            android.util.Log.e("WebRTCManager", "WebRTC PeerConnectionFactory initialization error", e)
        }
    }

    /**
     * Lets other views be initialized against the same EGL context; returns null if engine setup
     * failed.
     */
    fun getEglBaseContext(): EglBase.Context? {
        return rootEglBase?.getEglBaseContext()
    }

    /**
     * Returns without touching the view if there is no EGL context. Together with startLocalMedia,
     * whichever of the two runs second connects the local video track to this view.
     */
    fun initLocalSurfaceView(view: SurfaceViewRenderer) {
        try {
            val eglContext = rootEglBase?.getEglBaseContext() ?: return
            view.init(eglContext, null)
            view.setMirror(true) // Local selfie preview should typically be mirrored
            // Scales frames in hardware instead of on the GL side.
            view.setEnableHardwareScaler(true)
            localRenderer = view
            
            // Bind current track immediately if active
            localVideoTrack?.addSink(view)
        } catch (e: Throwable) {
            android.util.Log.e("WebRTCManager", "Failed to init local surface view", e)
        }
    }

    /**
     * Attaches video tracks that are already being received. Tracks that arrive later are bound by
     * onAddTrack and onAddStream in createPeerConnection through the stored remoteRenderer.
     */
    fun initRemoteSurfaceView(view: SurfaceViewRenderer) {
        try {
            val eglContext = rootEglBase?.getEglBaseContext() ?: return
            view.init(eglContext, null)
            view.setMirror(false)
            view.setEnableHardwareScaler(true)
            remoteRenderer = view
            
            // Bind to all active remote tracks
            peerConnection?.getReceivers()?.forEach { receiver ->
                val track = receiver.track()
                if (track is VideoTrack) {
                    track.addSink(view)
                }
            }
        } catch (e: Throwable) {
            android.util.Log.e("WebRTCManager", "Failed to init remote surface view", e)
        }
    }

    /**
     * Scans the device list twice, first for front cameras and then for back ones, and returns the
     * first capturer that is not null. For example, with the list [back, front], the first pass
     * returns the front camera. The result is null when no camera matches either pass or when
     * enumeration throws.
     */
    private fun createVideoCapturer(): VideoCapturer? {
        try {
            val enumerator = Camera2Enumerator(context)
            val deviceNames = enumerator.getDeviceNames()
            
            // Prefer front facing
            for (deviceName in deviceNames) {
                if (enumerator.isFrontFacing(deviceName)) {
                    val capturer: CameraVideoCapturer? = enumerator.createCapturer(deviceName, null)
                    if (capturer != null) return capturer
                }
            }
            
            // Fallback to back facing
            for (deviceName in deviceNames) {
                if (enumerator.isBackFacing(deviceName)) {
                    val capturer: CameraVideoCapturer? = enumerator.createCapturer(deviceName, null)
                    if (capturer != null) return capturer
                }
            }
        } catch (e: Exception) {
            android.util.Log.e("WebRTCManager", "Failed to create video capturer", e)
        }
        return null
    }

    /**
     * Communication mode is set first. On API 31 and newer, the matching built-in device is chosen
     * through the communication-device API. If that device is absent, the code clears the device
     * and falls back to the legacy speakerphone flag. For example, enabled=true on API 33 with no
     * built-in speaker listed clears the device and sets isSpeakerphoneOn to true.
     */
    fun setSpeakerphoneOn(enabled: Boolean) {
        // Does nothing if the system service is not an AudioManager.
        val am = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return
        try {
            am.mode = AudioManager.MODE_IN_COMMUNICATION
            
            if (Build.VERSION.SDK_INT >= 31) {
                if (enabled) {
                    val devices = am.availableCommunicationDevices
                    val speaker = devices.firstOrNull { it.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER }
                    if (speaker != null) {
                        // The boolean result is only logged; a false result does not trigger the
                        // legacy fallback.
                        val result = am.setCommunicationDevice(speaker)
                        android.util.Log.d("WebRTCManager", "setCommunicationDevice (SPEAKER): $result")
                    } else {
                        am.clearCommunicationDevice()
                        am.isSpeakerphoneOn = true
                    }
                } else {
                    val devices = am.availableCommunicationDevices
                    val earpiece = devices.firstOrNull { it.type == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE }
                    if (earpiece != null) {
                        val result = am.setCommunicationDevice(earpiece)
                        android.util.Log.d("WebRTCManager", "setCommunicationDevice (EARPIECE): $result")
                    } else {
                        am.clearCommunicationDevice()
                        am.isSpeakerphoneOn = false
                    }
                }
            } else {
                am.isSpeakerphoneOn = enabled
            }
            
            android.util.Log.d("WebRTCManager", "setSpeakerphoneOn: enabled=$enabled, mode=${am.mode}")
        } catch (e: Exception) {
            android.util.Log.e("WebRTCManager", "Error setting speakerphone status", e)
        }
    }

    /**
     * Undoes setSpeakerphoneOn: clears the communication device where the API exists, turns the
     * speaker flag off and returns the mode to normal. Called from release.
     */
    fun resetAudioMode() {
        val am = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return
        try {
            if (Build.VERSION.SDK_INT >= 31) {
                am.clearCommunicationDevice()
            }
            am.isSpeakerphoneOn = false
            am.mode = AudioManager.MODE_NORMAL
            android.util.Log.d("WebRTCManager", "resetAudioMode: AudioManager restored to MODE_NORMAL")
        } catch (e: Exception) {
            android.util.Log.e("WebRTCManager", "Error resetting audio mode", e)
        }
    }

    /**
     * Drains all pending received ICE candidates once the remote description is successfully applied.
     */
    fun drainPendingIceCandidates() {
        // The list itself is the lock, so addIceCandidate cannot append between the forEach and
        // the clear; a candidate added there would otherwise be wiped without being applied. With
        // no remote description yet, nothing happens and the queue is kept.
        synchronized(pendingIceCandidates) {
            if (peerConnection?.getRemoteDescription() != null) {
                val count = pendingIceCandidates.size
                pendingIceCandidates.forEach { candidate ->
                    try {
                        // A candidate that throws is logged and skipped, so the rest are still
                        // applied before the queue is cleared.
                        peerConnection?.addIceCandidate(candidate)
                    } catch (e: Exception) {
                        android.util.Log.e("WebRTCManager", "Failed adding pending ice candidate", e)
                    }
                }
                pendingIceCandidates.clear()
                android.util.Log.d("WebRTCManager", "Drained $count pending ICE candidates.")
            }
        }
    }

    /**
     * Takes the same lock as add and drain, so candidates from an earlier connection never reach a
     * new one.
     */
    fun clearPendingIceCandidates() {
        synchronized(pendingIceCandidates) {
            pendingIceCandidates.clear()
        }
    }

    /**
     * Can be called when nothing was started, because every step is a safe call. Tracks are
     * disposed before their sources, and the capturer before its texture helper. Nulling the
     * fields afterwards makes repeated calls no-ops.
     */
    fun stopLocalMedia() {
        try {
            // stopCapture may throw, and ignoring that lets the disposal below still run.
            videoCapturer?.stopCapture()
        } catch (e: Exception) {
            // Ignore
        }
        localVideoTrack?.dispose()
        localAudioTrack?.dispose()
        localVideoSource?.dispose()
        localAudioSource?.dispose()
        videoCapturer?.dispose()
        surfaceTextureHelper?.dispose()
        
        localVideoTrack = null
        localAudioTrack = null
        localVideoSource = null
        localAudioSource = null
        videoCapturer = null
        surfaceTextureHelper = null
    }

    /**
     * Returns without change if the factory is missing. An audio track is always built. Video is
     * added only when isVideoCall is true, camera permission is held and a capturer exists;
     * otherwise the call continues audio-only. The new tracks are then handed to the live
     * connection, if one exists, and audio routing is applied last.
     */
    fun startLocalMedia(isVideoCall: Boolean = true, speakerphoneOn: Boolean = true) {
        val factory = peerConnectionFactory ?: return

        // Stop existing local media before rebuilding
        stopLocalMedia()

        // Create Audio Track
        val audioConstraints = MediaConstraints()
        localAudioSource = factory.createAudioSource(audioConstraints)
        localAudioTrack = factory.createAudioTrack("101", localAudioSource)

        // Create Video Track + Capturer if isVideoCall
        if (isVideoCall) {
            try {
                // Permission is only checked here, never requested, so a missing grant just leaves
                // the call without local video.
                val hasCameraPermission = ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA) == android.content.pm.PackageManager.PERMISSION_GRANTED
                if (hasCameraPermission) {
                    videoCapturer = createVideoCapturer()
                    if (videoCapturer != null) {
                        // Capture frames are delivered on a helper thread bound to the shared EGL
                        // context.
                        surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", rootEglBase?.getEglBaseContext())
                        localVideoSource = factory.createVideoSource(videoCapturer!!.isScreencast())
                        // initialize must come before startCapture; the capturer observer is what
                        // pushes frames into the video source.
                        videoCapturer!!.initialize(surfaceTextureHelper, context, localVideoSource?.getCapturerObserver())
                        
                        // Start capturing at 720p 30FPS
                        videoCapturer!!.startCapture(1280, 720, 30)
                        
                        // The track is created after capture starts and is attached straight away
                        // if a local renderer was already initialized.
                        localVideoTrack = factory.createVideoTrack("100", localVideoSource)
                        if (localRenderer != null) {
                            localVideoTrack?.addSink(localRenderer)
                        }
                    } else {
                        android.util.Log.e("WebRTCManager", "Failed to create video capturer: no camera found.")
                    }
                } else {
                    android.util.Log.e("WebRTCManager", "Lacking CAMERA permission to start local video capturer.")
                }
            } catch (e: Exception) {
                android.util.Log.e("WebRTCManager", "Exception initializing camera video capturer", e)
            }
        }

        // Without a connection yet, the tracks stay in their fields until createPeerConnection
        // adds them.
        val pc = this.peerConnection
        if (pc != null) {
            // 1. Gather all current active senders to prevent stacking duplicates.
            val senders = pc.getSenders()
            val streamIds = listOf("local_stream")
            
            // 2. An existing audio sender is given the new audio track instead of adding another
            val audioSender = senders.firstOrNull { it.track()?.kind() == MediaStreamTrack.AUDIO_TRACK_KIND }
            // A sender matches only while its current track is non-null and of that kind. Passing
            // false for ownership leaves track disposal to stopLocalMedia instead of the sender.
            if (audioSender != null) {
                audioSender.setTrack(localAudioTrack, false)
            } else {
                localAudioTrack?.let { pc.addTrack(it, streamIds) }
            }
            
            // 3. An existing video sender is given the new video track instead of adding another
            if (isVideoCall) {
                val videoSender = senders.firstOrNull { it.track()?.kind() == MediaStreamTrack.VIDEO_TRACK_KIND }
                if (videoSender != null) {
                    videoSender.setTrack(localVideoTrack, false)
                } else {
                    localVideoTrack?.let { pc.addTrack(it, streamIds) }
                }
            }
        }

        // Wire up audio routing based on state
        setSpeakerphoneOn(speakerphoneOn)
    }

    /**
     * Clears the candidate queue, then creates the connection with an observer that forwards every
     * event to the caller's observer. On stream and track arrival, the wrapper first binds remote
     * video to the stored renderer and enables remote audio. Any local tracks that already exist
     * are added at the end.
     */
    fun createPeerConnection(
        iceServers: List<PeerConnection.IceServer>,
        observer: PeerConnection.Observer
    ) {
        // Clear pending candidates before creating new connection
        clearPendingIceCandidates()

        // Stays null when the factory is missing, which makes later SDP and candidate calls
        // no-ops.
        peerConnection = peerConnectionFactory?.createPeerConnection(iceServers, object : PeerConnection.Observer {
            override fun onSignalingChange(signalingState: PeerConnection.SignalingState?) {
                observer.onSignalingChange(signalingState)
            }
            override fun onIceConnectionChange(iceConnectionState: PeerConnection.IceConnectionState?) {
                observer.onIceConnectionChange(iceConnectionState)
            }
            override fun onIceConnectionReceivingChange(b: Boolean) {
                observer.onIceConnectionReceivingChange(b)
            }
            override fun onIceGatheringChange(iceGatheringState: PeerConnection.IceGatheringState?) {
                observer.onIceGatheringChange(iceGatheringState)
            }
            override fun onIceCandidate(iceCandidate: IceCandidate?) {
                observer.onIceCandidate(iceCandidate)
            }
            override fun onIceCandidatesRemoved(iceCandidates: Array<out IceCandidate>) {
                observer.onIceCandidatesRemoved(iceCandidates)
            }
            // Only the first video track of the stream is bound to the renderer, and only if a
            // remote renderer has been initialized.
            override fun onAddStream(mediaStream: MediaStream?) {
                // Handle video track binding to remote renderer on add stream
                val remoteVideoTracks = mediaStream?.videoTracks
                if (remoteVideoTracks != null && remoteVideoTracks.isNotEmpty()) {
                    val remoteVideoTrack = remoteVideoTracks[0]
                    remoteRenderer?.let { remoteVideoTrack.addSink(it) }
                }
                // Ensure all received remote audio tracks are enabled with volume set to 1.0
                mediaStream?.audioTracks?.forEach { audioTrack ->
                    audioTrack.setEnabled(true)
                    audioTrack.setVolume(1.0)
                }
                observer.onAddStream(mediaStream)
            }
            override fun onRemoveStream(mediaStream: MediaStream?) {
                observer.onRemoveStream(mediaStream)
            }
            override fun onDataChannel(dataChannel: DataChannel?) {
                observer.onDataChannel(dataChannel)
            }
            override fun onRenegotiationNeeded() {
                observer.onRenegotiationNeeded()
            }
            // Binds the track to the renderer or enables audio, depending on its type, and only
            // then notifies the caller.
            override fun onAddTrack(rtpReceiver: RtpReceiver?, mediaStreams: Array<out MediaStream>?) {
                // Bind remote video tracks to the view directly on track add
                val track = rtpReceiver?.track()
                if (track is VideoTrack) {
                    remoteRenderer?.let { track.addSink(it) }
                } else if (track is AudioTrack) {
                    track.setEnabled(true)
                    track.setVolume(1.0)
                    android.util.Log.d("WebRTCManager", "Remote AudioTrack enabled and volume set to 1.0")
                }
                observer.onAddTrack(rtpReceiver, mediaStreams)
            }
        })

        // Attach existing local tracks to the new connection
        val streamIds = listOf("local_stream")
        // Local tracks that already exist are attached here. startLocalMedia run afterwards hands
        // its new tracks to the senders of the same kind instead of adding more.
        localAudioTrack?.let { peerConnection?.addTrack(it, streamIds) }
        // Both tracks share one stream id, so the remote side sees them as a single stream.
        localVideoTrack?.let { peerConnection?.addTrack(it, streamIds) }
    }

    /**
     * Chains createOffer into setLocalDescription, and the caller's onCreateSuccess fires only
     * after the local description is applied. The caller never gets onSetSuccess. Create and set
     * failures from either step are forwarded, except the inner create callbacks, which
     * setLocalDescription does not use.
     */
    fun createOffer(observer: SdpObserver) {
        val mediaConstraints = MediaConstraints().apply {
            // Asks to receive both audio and video even when only audio is being sent.
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"))
        }
        
        peerConnection?.createOffer(object : SdpObserver {
            override fun onCreateSuccess(sessionDescription: SessionDescription?) {
                if (sessionDescription != null) {
                    peerConnection?.setLocalDescription(object : SdpObserver {
                        override fun onCreateSuccess(sdp: SessionDescription?) {}
                        override fun onSetSuccess() {
                            observer.onCreateSuccess(sessionDescription)
                        }
                        override fun onCreateFailure(error: String?) {}
                        override fun onSetFailure(error: String?) {
                            observer.onSetFailure(error)
                        }
                    }, sessionDescription)
                } else {
                    observer.onCreateFailure("Created SDP is null")
                }
            }
            override fun onSetSuccess() {}
            override fun onCreateFailure(error: String?) {
                observer.onCreateFailure(error)
            }
            override fun onSetFailure(error: String?) {
                observer.onSetFailure(error)
            }
        }, mediaConstraints)
    }

    /**
     * Order is set remote offer, drain queued candidates, create answer, set it locally, then hand
     * the answer to the caller. Draining has to follow the remote set, because
     * drainPendingIceCandidates does nothing while no remote description exists.
     */
    fun createAnswer(sessionDescription: SessionDescription, observer: SdpObserver) {
        val mediaConstraints = MediaConstraints().apply {
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"))
        }

        peerConnection?.setRemoteDescription(object : SdpObserver {
            override fun onCreateSuccess(sdp: SessionDescription?) {}
            override fun onSetSuccess() {
                // Drain pending candidates once remote offer is successfully set
                drainPendingIceCandidates()
                
                peerConnection?.createAnswer(object : SdpObserver {
                    override fun onCreateSuccess(answerSdp: SessionDescription?) {
                        if (answerSdp != null) {
                            peerConnection?.setLocalDescription(object : SdpObserver {
                                override fun onCreateSuccess(sdp: SessionDescription?) {}
                                override fun onSetSuccess() {
                                    observer.onCreateSuccess(answerSdp)
                                }
                                override fun onCreateFailure(error: String?) {}
                                override fun onSetFailure(error: String?) {
                                    observer.onSetFailure(error)
                                }
                            }, answerSdp)
                        } else {
                            observer.onCreateFailure("Created Answer SDP is null")
                        }
                    }
                    override fun onSetSuccess() {}
                    override fun onCreateFailure(error: String?) {
                        observer.onCreateFailure(error)
                    }
                    override fun onSetFailure(error: String?) {
                        observer.onSetFailure(error)
                    }
                }, mediaConstraints)
            }
            override fun onCreateFailure(error: String?) {
                observer.onCreateFailure(error)
            }
            override fun onSetFailure(error: String?) {
                observer.onSetFailure(error)
            }
        }, sessionDescription)
    }

    /**
     * Used when an answer arrives for an offer made here; a failure is only logged and the caller
     * gets no callback.
     */
    fun setRemoteDescription(sessionDescription: SessionDescription) {
        peerConnection?.setRemoteDescription(object : SdpObserver {
            override fun onCreateSuccess(p0: SessionDescription?) {}
            override fun onSetSuccess() {
                // Drain pending candidates once remote description is successfully set
                drainPendingIceCandidates()
            }
            override fun onCreateFailure(p0: String?) {}
            override fun onSetFailure(p0: String?) {
                android.util.Log.e("WebRTCManager", "setRemoteDescription failure: $p0")
            }
        }, sessionDescription)
    }

    /**
     * Applies a candidate directly once a remote description exists and queues it otherwise. For
     * example, a candidate that arrives before the answer is queued and then applied by the drain
     * in setRemoteDescription's onSetSuccess. The lock keeps this check consistent with a
     * concurrent drain.
     */
    fun addIceCandidate(candidate: IceCandidate) {
        synchronized(pendingIceCandidates) {
            if (peerConnection?.getRemoteDescription() != null) {
                peerConnection?.addIceCandidate(candidate)
            } else {
                pendingIceCandidates.add(candidate)
            }
        }
    }

    /**
     * Has an effect only when the capturer is a camera capturer; the null handler means the
     * outcome is not reported.
     */
    fun switchCamera() {
        val cameraVideoCapturer = videoCapturer as? CameraVideoCapturer
        cameraVideoCapturer?.switchCamera(null)
    }

    /**
     * Mutes the track without removing it. The flag is not carried over to tracks rebuilt by a
     * later startLocalMedia call.
     */
    fun setAudioEnabled(enabled: Boolean) {
        localAudioTrack?.setEnabled(enabled)
    }

    fun setVideoEnabled(enabled: Boolean) {
        localVideoTrack?.setEnabled(enabled)
    }

    /**
     * Audio routing is restored and queued candidates dropped first. Then both renderers are
     * released, local media is stopped, and the connection is closed and disposed. The factory is
     * disposed next, and the EGL context is released last because the renderers and capture helper
     * were built on it.
     */
    fun release() {
        resetAudioMode()
        clearPendingIceCandidates()
        localRenderer?.release()
        remoteRenderer?.release()
        stopLocalMedia()
        peerConnection?.close()
        peerConnection?.dispose()
        peerConnection = null
        peerConnectionFactory?.dispose()
        rootEglBase?.release()
    }
}
