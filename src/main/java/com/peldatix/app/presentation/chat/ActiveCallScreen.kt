/*
 * Shows a full-screen voice or video call and runs its WebRTC session, using the chat WebSocket to
 * carry signaling. On first composition, one effect builds the peer connection, starts local media
 * and subscribes to signals for the session. It then either sends a call request and an SDP offer,
 * or sends a CALL_ACCEPTED notice, depending on isOutgoing. A second effect collects incoming
 * signals: it answers offers, applies answers and ICE candidates, or ends the call. Compose state
 * (callState, elapsedSeconds and the camera, mic and speaker flags) links these effects to the
 * timer, the proximity wake lock and the controls. The remembered WebRTCManager is released on
 * hangup, on a remote end signal and when the screen leaves composition.
 */
package com.peldatix.app.presentation.chat

import android.content.Context
import android.os.PowerManager
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CallEnd
import androidx.compose.material.icons.filled.Cameraswitch
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MicOff
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material.icons.filled.VideocamOff
import androidx.compose.material.icons.filled.VolumeDown
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import com.peldatix.app.core.network.CallingStateManager
import com.peldatix.app.core.network.WebRTCManager
import com.peldatix.app.data.remote.ChatWebSocketClient
import com.peldatix.app.domain.model.ChatSignal
import com.peldatix.app.presentation.seller.ChatDialogEntryPoint
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RtpReceiver
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import org.webrtc.SurfaceViewRenderer

/**
 * onEndCall runs when setup throws, when the peer sends REJECTED, CANCELLED or HANGUP, and after
 * the hang-up button's work, so the caller should remove this screen from there. callType is only
 * ever compared with "video", so any other value behaves as a voice call. A sessionId of 0 or less
 * skips the subscription and the CALL_REQUEST, CALL_ACCEPTED, CANDIDATE and HANGUP sends.
 */
@Composable
fun ActiveCallScreen(
    sessionId: Long = 0L,
    callType: String = "voice", // "voice" or "video"
    callerName: String = "الطرف الآخر",
    callerAvatar: String? = null,
    isOutgoing: Boolean = false,
    myUserId: Long = 0L,
    targetUserId: String = "",
    chatWsClient: ChatWebSocketClient? = null,
    onEndCall: () -> Unit
) {
    // Context is used for the application context, SharedPreferences and the PowerManager system
    // service.
    val context = LocalContext.current
    // Only the hang-up button launches into this scope; it is tied to the composition, so leaving
    // the screen cancels any launched work.
    val coroutineScope = rememberCoroutineScope()

    // Falls back to the Hilt-provided WebSocket client when none is passed in
    val injectedWsClient = remember(chatWsClient) {
        // A client passed in by the caller wins; otherwise the application-level Hilt entry point
        // supplies one, and a new passed-in value recomputes this.
        chatWsClient ?: try {
            EntryPointAccessors.fromApplication(
                context.applicationContext,
                ChatDialogEntryPoint::class.java
            ).chatWebSocketClient()
        } catch (e: Exception) {
            // Any lookup failure yields null; every signaling call below then goes through a safe
            // call and does nothing, and the listener effect returns at once.
            null
        }
    }

    // Robust myUserId initialization from SharedPreferences
    val prefs = remember { context.getSharedPreferences("peldatix_prefs", Context.MODE_PRIVATE) }
    // Keyed on myUserId so a new argument is re-resolved; for example, myUserId = 0 reads
    // "user_id" from prefs, and returns 1 if that key is absent.
    val resolvedMyUserId = remember(myUserId) {
        // Only strictly positive ids are taken from the argument, so 0 and negative values both
        // fall back to the stored id.
        if (myUserId > 0L) myUserId else prefs.getLong("user_id", 1L)
    }

    // Sanitize empty or anonymous caller name
    val resolvedCallerName = remember(callerName) {
        // The name is trimmed before checking, so surrounding spaces alone never count as a real
        // name.
        val clean = callerName.trim()
        // Example: "  null " trims to "null", which matches ignoring case and is replaced by the
        // fixed label; "Ali " becomes "Ali".
        if (clean.isEmpty() || clean.equals("PELDATIX Customer", ignoreCase = true) || clean.equals("null", ignoreCase = true)) {
            "المتجر المعتمد 🛡️"
        } else {
            clean
        }
    }

    // Call State
    var callState by remember { mutableStateOf(if (isOutgoing) "CALLING" else "CONNECTED") }
    // The mic starts live; the mute button flips this flag and passes its inverse to
    // setAudioEnabled.
    var isMicMuted by remember { mutableStateOf(false) }
    // The camera starts on only when callType is exactly "video"; this flag also picks the video
    // or voice layout below.
    var isCameraOn by remember { mutableStateOf(callType == "video") }
    // A video call starts on the loudspeaker; a voice call starts on the earpiece, which also lets
    // the proximity wake lock engage.
    var isSpeakerphone by remember { mutableStateOf(callType == "video") }
    // Counts whole seconds while callState is CONNECTED; it is never reset, so returning to
    // CONNECTED continues the count.
    var elapsedSeconds by remember { mutableStateOf(0) }
    // Holds the last OFFER sent so it can be sent again when CALL_ACCEPTED arrives; it stays null
    // until createOffer reports success.
    var sentOffer by remember { mutableStateOf<ChatSignal?>(null) }

    // Real WebRTC Manager instance
    val webRtcManager = remember { WebRTCManager(context.applicationContext) }

    // Full ICE Servers list including TURN and STUN
    val iceServers = remember {
        // Remembered once per composition, so the peer connection is built with this exact list;
        // STUN entries carry no credentials, and each TURN relay is listed for both UDP and TCP
        // transport.
        listOf(
            PeerConnection.IceServer.builder("stun:stun.l.google.com:19302").createIceServer(),
            PeerConnection.IceServer.builder("stun:stun1.l.google.com:19302").createIceServer(),
            PeerConnection.IceServer.builder("turn:203.0.113.10:3478?transport=udp")
                .setUsername("<TURN_USERNAME>").setPassword("<TURN_PASSWORD>").createIceServer(),
            PeerConnection.IceServer.builder("turn:203.0.113.10:3478?transport=tcp")
                .setUsername("<TURN_USERNAME>").setPassword("<TURN_PASSWORD>").createIceServer(),
            PeerConnection.IceServer.builder("turn:turn.example:3478?transport=udp")
                .setUsername("<TURN_USERNAME>").setPassword("<TURN_PASSWORD>").createIceServer(),
            PeerConnection.IceServer.builder("turn:turn.example:3478?transport=tcp")
                .setUsername("<TURN_USERNAME>").setPassword("<TURN_PASSWORD>").createIceServer()
        )
    }

    // Initial WebRTC Setup and SDP Signaling Offer/Answer Handshake
    LaunchedEffect(Unit) {
        // Every setup step shares this try, so a throw at any step skips the rest and ends the
        // call through the catch below.
        try {
            // The observer reacts to two events only: it forwards local ICE candidates and marks
            // the call connected; every other callback is intentionally empty.
            webRtcManager.createPeerConnection(iceServers, object : PeerConnection.Observer {
                // Trickle ICE: each locally gathered candidate is sent to the peer as soon as it
                // appears, with its mid and m-line index so the other side can rebuild it.
                override fun onIceCandidate(candidate: IceCandidate?) {
                    // Null candidates are ignored, and nothing is sent without a positive
                    // sessionId, because the receiver filters signals by session.
                    if (candidate != null && sessionId > 0L) {
                        injectedWsClient?.sendSignal(
                            ChatSignal(
                                type = "CANDIDATE",
                                sessionId = sessionId,
                                senderId = resolvedMyUserId.toString(),
                                receiverId = targetUserId.takeIf { it.isNotEmpty() },
                                candidate = candidate.sdp,
                                sdpMid = candidate.sdpMid,
                                sdpMLineIndex = candidate.sdpMLineIndex,
                                callType = callType
                            )
                        )
                    }
                }

                override fun onAddStream(stream: MediaStream?) {}

                override fun onSignalingChange(newState: PeerConnection.SignalingState?) {}
                // Only the CONNECTED ICE state is acted on; DISCONNECTED, FAILED and CLOSED leave
                // callState and the timer unchanged.
                override fun onIceConnectionChange(newState: PeerConnection.IceConnectionState?) {
                    if (newState == PeerConnection.IceConnectionState.CONNECTED) {
                        // Setting CONNECTED restarts the timer effect keyed on callState.
                        callState = "CONNECTED"
                    }
                }
                override fun onIceConnectionReceivingChange(receiving: Boolean) {}
                override fun onIceGatheringChange(newState: PeerConnection.IceGatheringState?) {}
                override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>?) {}
                override fun onRemoveStream(stream: MediaStream?) {}
                override fun onDataChannel(channel: DataChannel?) {}
                override fun onRenegotiationNeeded() {}
                override fun onAddTrack(receiver: RtpReceiver?, streams: Array<out MediaStream>?) {}
            })

            // Initialize device local hardware media tracks
            webRtcManager.startLocalMedia(callType == "video", callType == "video")

            // Subscribe to WebRTC signal streams
            if (sessionId > 0L) {
                // A call accepted from its push starts the app here, before any chat connected
                if (injectedWsClient?.connectionState?.value == false) injectedWsClient.connect("wss://chat.example/ws/chat/websocket", prefs.getString("jwt_token", null))
                // If the client reports itself disconnected, the unnumbered line above connects it
                // with the stored JWT before this subscribe; a null state value is not false, so
                // no connect is attempted then.
                injectedWsClient?.subscribeToSignals(sessionId)
            }

            // The caller sends CALL_REQUEST before creating the offer; the callee instead sends
            // CALL_ACCEPTED and waits for the offer to arrive through the listener.
            if (isOutgoing) {
                // Notify receiver that this session is requesting to call
                if (sessionId > 0L) {
                    // This lets the other device learn of the call and its type before any SDP
                    // exists.
                    injectedWsClient?.sendSignal(
                        ChatSignal(
                            type = "CALL_REQUEST",
                            sessionId = sessionId,
                            senderId = resolvedMyUserId.toString(),
                            receiverId = targetUserId.takeIf { it.isNotEmpty() },
                            callType = callType
                        )
                    )
                }
                
                // Create outgoing SDP offer and send via WebSocket client
                webRtcManager.createOffer(object : SdpObserver {
                    // Runs on the success path of createOffer; a null description is skipped
                    // silently.
                    override fun onCreateSuccess(desc: SessionDescription?) {
                        if (desc != null) {
                            // The OFFER is sent immediately and also stored in sentOffer through
                            // also, so a later CALL_ACCEPTED can repeat it.
                            injectedWsClient?.sendSignal(
                                ChatSignal(
                                    type = "OFFER",
                                    sessionId = sessionId,
                                    senderId = resolvedMyUserId.toString(),
                                    receiverId = targetUserId.takeIf { it.isNotEmpty() },
                                    sdp = desc.description,
                                    callType = callType
                                ).also { sentOffer = it }
                            )
                        }
                    }
                    // Offer failures are ignored, so nothing is reported and callState stays
                    // CALLING unless another signal changes it.
                    override fun onSetSuccess() {}
                    override fun onCreateFailure(error: String?) {}
                    override fun onSetFailure(error: String?) {}
                })
            } else {
                // If we accepted, notify the caller that we are ready to receive the SDP Offer
                if (sessionId > 0L) {
                    // On the caller's device, CALL_ACCEPTED sets CONNECTED and resends the stored
                    // offer, which then reaches this device as OFFER.
                    injectedWsClient?.sendSignal(
                        ChatSignal(
                            type = "CALL_ACCEPTED",
                            sessionId = sessionId,
                            senderId = resolvedMyUserId.toString(),
                            receiverId = targetUserId.takeIf { it.isNotEmpty() },
                            callType = callType
                        )
                    )
                }
            }
        } catch (t: Throwable) {
            // Cancellation is rethrown so that leaving the composition stops the effect normally
            // instead of being treated as a setup failure that calls onEndCall.
            if (t is kotlinx.coroutines.CancellationException) throw t
            // Any other failure is logged with its stack trace.
            android.util.Log.e("ActiveCallScreen", "Failed to start real WebRTC call session", t)
            // The call is then ended, so the user is never left on a call screen with no working
            // session.
            onEndCall()
        }
    }

    // Listen for WebSocket signals (OFFER, ANSWER, CANDIDATE, HANGUP)
    LaunchedEffect(injectedWsClient, sessionId) {
        // Without a client there is nothing to listen to; the effect restarts if the client or
        // sessionId changes.
        val client = injectedWsClient ?: return@LaunchedEffect
        // collect suspends for the life of the effect, and each signal is handled in arrival
        // order.
        client.signals.collect { signal ->
            if (sessionId > 0L && signal.sessionId != sessionId) return@collect
            
            // Handling runs on the main thread, so the state writes and onEndCall happen there and
            // not on the client's collector thread.
            withContext(Dispatchers.Main) {
                when (signal.type) {
                    "CALL_ACCEPTED" -> {
                        // Acceptance also starts the timer through the callState key.
                        callState = "CONNECTED"
                        // Only the caller resends; if the offer has not been created yet,
                        // sentOffer is null, and the later onCreateSuccess sends it directly
                        // instead.
                        if (isOutgoing) sentOffer?.let(client::sendSignal)
                    }
                    "REJECTED", "CANCELLED", "HANGUP" -> {
                        // Release errors are swallowed so onEndCall always runs; the dispose block
                        // below calls release again when the screen leaves.
                        try { webRtcManager.release() } catch (_: Exception) {}
                        onEndCall()
                    }
                    "OFFER" -> {
                        // The answer chain runs only if a peer connection exists: set the remote
                        // offer, create an answer, set it as the local description, then send
                        // ANSWER. Each step starts only inside the previous step's success
                        // callback, because an answer can't be created before the remote offer is
                        // applied.
                        webRtcManager.peerConnection?.let { peer ->
                            val remoteSdp = signal.sdp.orEmpty()
                            // A missing SDP becomes an empty string; setting it then fails and
                            // lands in onSetFailure, which does nothing.
                            peer.setRemoteDescription(object : SdpObserver {
                                override fun onCreateSuccess(p0: SessionDescription?) {}
                                // Remote offer applied, so the answer can now be created against
                                // it.
                                override fun onSetSuccess() {
                                    // Create outgoing SDP answer and send via signaling
                                    peer.createAnswer(object : SdpObserver {
                                        // A null answer is skipped, and no ANSWER is sent.
                                        override fun onCreateSuccess(answer: SessionDescription?) {
                                            if (answer != null) {
                                                // The answer is applied locally before it is sent,
                                                // so this side is ready when the caller applies it.
                                                peer.setLocalDescription(object : SdpObserver {
                                                    override fun onCreateSuccess(p0: SessionDescription?) {}
                                                    override fun onSetSuccess() {
                                                        // The ANSWER carries the same session, sender and
                                                        // receiver fields as the other signals, so the
                                                        // caller's session filter accepts it.
                                                        client.sendSignal(
                                                            ChatSignal(
                                                                type = "ANSWER",
                                                                sessionId = sessionId,
                                                                senderId = resolvedMyUserId.toString(),
                                                                receiverId = targetUserId.takeIf { it.isNotEmpty() },
                                                                sdp = answer.description,
                                                                callType = callType
                                                            )
                                                        )
                                                    }
                                                    // A failure at any step of this chain ends the
                                                    // exchange silently; no signal is sent and the call
                                                    // state is unchanged.
                                                    override fun onCreateFailure(p0: String?) {}
                                                    override fun onSetFailure(p0: String?) {}
                                                }, answer)
                                            }
                                        }
                                        override fun onSetSuccess() {}
                                        override fun onCreateFailure(p0: String?) {}
                                        override fun onSetFailure(p0: String?) {}
                                    }, org.webrtc.MediaConstraints())
                                }
                                override fun onCreateFailure(p0: String?) {}
                                override fun onSetFailure(p0: String?) {}
                            }, SessionDescription(SessionDescription.Type.OFFER, remoteSdp))
                        }
                    }
                    "ANSWER" -> {
                        // A null SDP again becomes an empty string, which makes
                        // setRemoteDescription fail quietly.
                        val remoteSdp = signal.sdp.orEmpty()
                        // The caller applies the callee's answer here; without a peer connection,
                        // the safe call skips it.
                        webRtcManager.peerConnection?.setRemoteDescription(object : SdpObserver {
                            override fun onCreateSuccess(p0: SessionDescription?) {}
                            override fun onSetSuccess() {
                                // Applying the answer marks the call connected even before ICE
                                // reports CONNECTED; a later ICE CONNECTED simply sets the same
                                // value.
                                callState = "CONNECTED"
                            }
                            override fun onCreateFailure(p0: String?) {}
                            override fun onSetFailure(p0: String?) {}
                        }, SessionDescription(SessionDescription.Type.ANSWER, remoteSdp))
                    }
                    "CANDIDATE" -> {
                        // Candidates with no candidate string are dropped. A missing sdpMid
                        // defaults to "0" and a missing index to 0, so {candidate = "c", sdpMid =
                        // null, sdpMLineIndex = null} is added as ("0", 0, "c").
                        signal.candidate?.let { candStr ->
                            webRtcManager.peerConnection?.addIceCandidate(
                                IceCandidate(
                                    signal.sdpMid ?: "0",
                                    signal.sdpMLineIndex ?: 0,
                                    candStr
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    // Real Timer effect
    LaunchedEffect(callState) {
        // The effect restarts whenever callState changes; the loop only runs while CONNECTED and
        // is cancelled when the state changes or the screen leaves.
        if (callState == "CONNECTED") {
            while (true) {
                // The loop waits one second per tick; time spent between ticks is not counted, so
                // the shown time can drift slightly behind real time.
                delay(1000)
                // Each increment recomposes formattedTime and flips the avatar pulse below.
                elapsedSeconds++
            }
        }
    }

    // Format Timer
    val formattedTime = remember(elapsedSeconds) {
        // Example: 125 seconds gives 2 minutes and 5 seconds, shown as "02:05"; minutes are not
        // wrapped into hours, so 3725 seconds shows "62:05".
        val mins = elapsedSeconds / 60
        val secs = elapsedSeconds % 60
        // This String.format overload uses the default locale, so the digit glyphs follow that
        // locale.
        String.format("%02d:%02d", mins, secs)
    }

    // Apply SpeakerPhone Audio Routing Changes
    LaunchedEffect(isSpeakerphone, isCameraOn) {
        // The loudspeaker is forced on whenever the camera is on, which matches the speaker
        // button's icon rule, whatever the speaker flag alone says.
        webRtcManager.setSpeakerphoneOn(isSpeakerphone || isCameraOn)
    }

    // Sync proximity lock based on speakerphone or video camera states
    DisposableEffect(isCameraOn, isSpeakerphone) {
        // The lock belongs to this run of the effect; a change of either key disposes it
        // (releasing the lock) before the next run may take a new one.
        var wakeLock: PowerManager.WakeLock? = null
        // Example: camera off and speaker off gives true, so the screen turns off when the phone
        // is near the ear; any other combination takes no lock.
        val shouldLockProximity = !isCameraOn && !isSpeakerphone

        if (shouldLockProximity) {
            try {
                val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                // On devices without proximity wake lock support, no lock is taken and the call
                // continues normally.
                if (pm.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
                    wakeLock = pm.newWakeLock(
                        PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                        "Peldatix:ProximityCallLock"
                    )
                    // The timeout is 15 × 60 × 1000 = 900000 ms; after that the system drops the
                    // lock even if the call is still running.
                    wakeLock.acquire(15 * 60 * 1000L) // 15 min timeout
                }
            } catch (e: Exception) {
                // Failures are only printed; the call goes on without the proximity lock.
                e.printStackTrace()
            }
        }

        // Release runs when the keys change or the screen leaves composition.
        onDispose {
            try {
                // The isHeld check skips locks that the timeout has already released.
                wakeLock?.let { wl ->
                    if (wl.isHeld) {
                        wl.release()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // Clean up resources when leaving the screen
    DisposableEffect(Unit) {
        // The flag is raised for as long as this screen is composed, so other code can tell that a
        // call is in progress.
        CallingStateManager.isCallActive = true
        onDispose {
            // Cleared on dispose. The manager is released here too, and errors are swallowed
            // because an earlier hangup or end signal may already have released it.
            CallingStateManager.isCallActive = false
            try { webRtcManager.release() } catch (_: Exception) {}
        }
    }

    // Children draw in order, so the video or background comes first and the status text and
    // controls render on top.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF06090F)),
        contentAlignment = Alignment.TopStart
    ) {
        // The camera flag picks the layout: remote video with a local preview, or a blurred avatar
        // and profile card for audio only.
        if (isCameraOn) {
            // Fullscreen remote video surface initialized with WebRTCManager
            AndroidView(
                factory = { ctx ->
                    val view = SurfaceViewRenderer(ctx)
                    webRtcManager.initRemoteSurfaceView(view)
                    view
                },
                modifier = Modifier.fillMaxSize()
            )

            // Gradient overlay over the remote video
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            colors = listOf(
                                Color.Black.copy(alpha = 0.60f),
                                Color.Transparent,
                                Color.Black.copy(alpha = 0.85f)
                            )
                        )
                    )
            )

            // Picture-in-picture local camera surface
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(end = 20.dp, top = 56.dp)
                    .width(105.dp)
                    .height(155.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .border(2.dp, Color(0xFF10B981), RoundedCornerShape(16.dp))
                    .background(Color.Black),
                contentAlignment = Alignment.TopStart
            ) {
                // The factory runs once when the view is created; turning the camera off removes
                // both renderers from composition, and turning it back on creates and initializes
                // new ones.
                AndroidView(
                    factory = { ctx ->
                        val view = SurfaceViewRenderer(ctx)
                        webRtcManager.initLocalSurfaceView(view)
                        view
                    },
                    modifier = Modifier.fillMaxSize()
                )
            }
        } else {
            // Background (blurred avatar or a fixed gradient)
            if (!callerAvatar.isNullOrBlank()) {
                // The avatar is reused as a heavily blurred full-screen background; Modifier.blur
                // takes effect only on Android 12 and later, and earlier versions show the image
                // unblurred.
                AsyncImage(
                    model = callerAvatar,
                    contentDescription = "Background",
                    modifier = Modifier
                        .fillMaxSize()
                        .blur(35.dp),
                    contentScale = ContentScale.Crop
                )
                // A 70% black scrim goes over the blurred image so the white name and timer stay
                // readable.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.7f))
                )
            } else {
                // Without an avatar, a fixed dark gradient replaces the image background.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            Brush.verticalGradient(
                                colors = listOf(
                                    Color(0xFF06090F),
                                    Color(0xFF0F172A),
                                    Color(0xFF020617)
                                )
                            )
                        )
                )
            }

            // Profile Info Card when camera is off
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopCenter)
                    .padding(top = 110.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Avatar profile ring with pulsating halo
                val pulseRingScale by animateFloatAsState(
                    targetValue = if (elapsedSeconds % 2 == 0) 1.04f else 1.0f,
                    animationSpec = tween(1000)
                )
                
                // The ring scale follows the parity of elapsedSeconds, animating between 1.0 and
                // 1.04 over 1000 ms, so it pulses only while the timer ticks and stays still while
                // CALLING.
                Box(
                    modifier = Modifier
                        .size(136.dp)
                        .scale(pulseRingScale)
                        .clip(CircleShape)
                        .border(3.dp, Color(0xFF10B981), CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    // The same avatar is shown inside the ring and clipped to a circle; without
                    // one, an initial letter is shown instead.
                    if (!callerAvatar.isNullOrBlank()) {
                        AsyncImage(
                            model = callerAvatar,
                            contentDescription = "Avatar",
                            modifier = Modifier
                                .fillMaxSize()
                                .clip(CircleShape),
                            contentScale = ContentScale.Crop
                        )
                    } else {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(
                                    Brush.radialGradient(
                                        colors = listOf(
                                            Color(0xFF1E293B),
                                            Color(0xFF0F172A)
                                        )
                                    )
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            // This shows the first character of the resolved name, which has
                            // already been trimmed and is never empty after sanitizing.
                            Text(
                                text = resolvedCallerName.trim().firstOrNull()?.toString() ?: "L",
                                color = Color(0xFF10B981),
                                fontSize = 52.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }

                Spacer(modifier = Modifier.height(22.dp))
                
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    // The resolved name is shown instead of the raw argument, so placeholder names
                    // never reach the screen.
                    Text(
                        text = resolvedCallerName,
                        color = Color.White,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    Icon(
                        imageVector = Icons.Filled.Verified,
                        contentDescription = "Verified",
                        modifier = Modifier.size(20.dp),
                        tint = Color(0xFF10B981)
                    )
                }

                // While CALLING, a fixed connecting message is shown in yellow; every other state
                // shows the running time in green.
                Text(
                    text = when (callState) {
                        "CALLING" -> "جاري الاتصال الصوتي المباشر..."
                        "CONNECTED" -> formattedTime
                        "ENDED" -> "انتهت المكالمة"
                        else -> formattedTime
                    },
                    modifier = Modifier.padding(top = 8.dp),
                    color = if (callState == "CALLING") Color(0xFFFACC15) else Color(0xFF10B981),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }

        // Call details during video stream
        if (isCameraOn) {
            // During video, the name and timer move to a compact top-left overlay, since the
            // profile card is not drawn.
            Column(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 20.dp, top = 56.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(
                        text = resolvedCallerName,
                        color = Color.White,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    Icon(
                        imageVector = Icons.Filled.Verified,
                        contentDescription = "Verified",
                        modifier = Modifier.size(18.dp),
                        tint = Color(0xFF10B981)
                    )
                }
                // This is the same status rule as the profile card, with a shorter connecting
                // message.
                Text(
                    text = if (callState == "CALLING") "جاري الاتصال..." else formattedTime,
                    color = if (callState == "CALLING") Color(0xFFFACC15) else Color(0xFF10B981),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }

        // Call control buttons
        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, bottom = 48.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Switch Camera (Only visible if camera is on)
            AnimatedVisibility(visible = isCameraOn) {
                // Camera switching is offered only while the camera is on, and the button animates
                // in and out with that flag.
                CallControlButton(
                    icon = Icons.Default.Cameraswitch,
                    color = Color(0xFF1E293B),
                    iconTint = Color.White,
                    onClick = {
                        webRtcManager.switchCamera()
                    }
                )
            }

            // Video Toggle
            CallControlButton(
                icon = if (isCameraOn) Icons.Default.Videocam else Icons.Default.VideocamOff,
                color = if (isCameraOn) Color(0xFF1E293B) else Color(0xFF334155),
                iconTint = if (isCameraOn) Color.White else Color(0xFF94A3B8),
                onClick = {
                    isCameraOn = !isCameraOn
                    webRtcManager.setVideoEnabled(isCameraOn)
                }
            )

            // Mute Toggle
            CallControlButton(
                icon = if (isMicMuted) Icons.Default.MicOff else Icons.Default.Mic,
                color = if (isMicMuted) Color(0xFFEF4444) else Color(0xFF1E293B),
                iconTint = Color.White,
                onClick = {
                    isMicMuted = !isMicMuted
                    webRtcManager.setAudioEnabled(!isMicMuted)
                }
            )

            // Speaker Button
            CallControlButton(
                icon = if (isSpeakerphone || isCameraOn) Icons.Default.VolumeUp else Icons.Default.VolumeDown,
                color = if (isSpeakerphone || isCameraOn) Color(0xFF10B981) else Color(0xFF1E293B),
                iconTint = Color.White,
                onClick = {
                    isSpeakerphone = !isSpeakerphone
                    webRtcManager.setSpeakerphoneOn(isSpeakerphone)
                }
            )

            // Hang-up button
            CallControlButton(
                icon = Icons.Default.CallEnd,
                color = Color(0xFFEF4444),
                iconTint = Color.White,
                size = 64.dp,
                onClick = {
                    coroutineScope.launch {
                        // 1. Release the call and send HANGUP so the other device ends the call too
                        if (sessionId > 0L) {
                            // Everything inside the try runs only for a real session; with no
                            // sessionId, the button goes straight to onEndCall.
                            try {
                                // Local media and the connection are released before HANGUP is
                                // sent; the dispose block's second release is wrapped in its own
                                // try.
                                webRtcManager.release()

                                // The local copy lets the null check smart-cast the remembered
                                // client.
                                val signalingClient = injectedWsClient
                                if (signalingClient != null) {
                                    // The HANGUP tells the other device to run its own REJECTED,
                                    // CANCELLED or HANGUP branch; it carries no callType.
                                    signalingClient.sendSignal(
                                        ChatSignal(
                                            type = "HANGUP",
                                            sessionId = sessionId,
                                            senderId = resolvedMyUserId.toString(),
                                            receiverId = targetUserId.takeIf { it.isNotEmpty() }
                                        )
                                    )
                                }

                                // A short pause before onEndCall gives the send a moment to go out
                                // before the screen is removed.
                                delay(30L)
                            } catch (e: Exception) {
                                // Errors are only printed; onEndCall sits outside the try, so the
                                // screen closes even when release or sending fails.
                                e.printStackTrace()
                            }
                        }
                        // 2. Safely call local cleanups
                        onEndCall()
                    }
                }
            )
        }
    }
}

/**
 * Draws a circular button with a centered icon; every call control uses it, and only the hang-up
 * button overrides the size.
 */
@Composable
fun CallControlButton(
    icon: ImageVector,
    color: Color,
    iconTint: Color,
    size: Dp = 54.dp,
    onClick: () -> Unit
) {
    // Zero content padding keeps the icon centered and stops the default button padding from
    // squeezing it inside the small circle.
    Button(
        onClick = onClick,
        modifier = Modifier.size(size),
        shape = CircleShape,
        colors = ButtonDefaults.buttonColors(
            containerColor = color
        ),
        contentPadding = PaddingValues(0.dp)
    ) {
        // The icon is half the button size: the default 54.dp gives a 27.dp icon, and the 64.dp
        // hang-up button gives a 32.dp icon.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(size * 0.5f),
            tint = iconTint
        )
    }
}
