/*
 * Drives the support chat screen and its voice and video calls. It merges local screen state with
 * the repository's message list and connection flag into one `uiState` stream. It answers call
 * signals that arrive from the chat repository. Call state lives in `_uiState`, and
 * `updateCallingState` copies it out to `CallingStateManager` and the proximity wake lock. Each
 * call ends by resetting the peer connection, so the next call starts on a freshly built
 * connection. The screen's actions send signals or upload files through the same repository.
 */
package com.peldatix.app.presentation.support

import android.app.Application
import android.content.Context
import android.os.PowerManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.peldatix.app.core.network.CallingStateManager
import com.peldatix.app.core.network.WebRTCManager
import com.peldatix.app.data.remote.RemoteConfigManager
import com.peldatix.app.domain.model.ChatSignal
import com.peldatix.app.domain.repository.ChatRepository
import com.peldatix.app.domain.repository.ProductRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RtpReceiver
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import org.webrtc.SurfaceViewRenderer

@HiltViewModel
class SupportViewModel @Inject constructor(
    application: Application,
    private val chatRepository: ChatRepository,
    private val productRepository: ProductRepository,
    private val savedStateHandle: SavedStateHandle,
    private val remoteConfigManager: RemoteConfigManager
) : AndroidViewModel(application) {

    /**
     * Read once at construction, so `isGuest` keeps the login state from when the screen opened,
     * even if the token changes later.
     */
    private val sharedPreferences = application.getSharedPreferences("peldatix_prefs", Context.MODE_PRIVATE)
    /**
     * A missing token and an empty token both count as a guest.
     */
    private val isGuest = sharedPreferences.getString("jwt_token", null).isNullOrEmpty()

    /**
     * Holds only the fields this class sets; `messages` and `isConnected` in it are overwritten by
     * the combined stream below.
     */
    private val _uiState = MutableStateFlow(SupportUiState())
    /**
     * Re-emits whenever local state, the message list or the connection flag changes.
     * `WhileSubscribed(5000)` keeps the upstream flows collected for 5 seconds after the last
     * collector leaves, so a quick configuration change does not restart them.
     */
    val uiState: StateFlow<SupportUiState> = combine(
        _uiState,
        chatRepository.messages,
        chatRepository.webSocketConnectionState
    ) { state, messages, isConnected ->
        state.copy(
            messages = messages,
            isConnected = isConnected,
            isGuest = isGuest
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), SupportUiState())

    val webRTCManager = WebRTCManager(application)

    /**
     * Marks support as active for other parts of the app and loads the optional product that
     * opened the chat. When this block runs, `proximityWakeLock` is still null, so the
     * `updateCallingState` call here touches no lock.
     */
    init {
        CallingStateManager.isSupportActive = true
        updateCallingState()
        // A missing or non-numeric `productId` argument becomes -1.
        val productId = savedStateHandle.get<String>("productId")?.toLongOrNull() ?: -1L
        // Only positive ids load a product; 0 and negative values are skipped.
        if (productId != -1L && productId > 0) {
            loadRelatedProduct(productId)
        }
        // Catches errors thrown while starting the history load and signal collection, so a
        // failure here does not stop the ViewModel from being built.
        try {
            loadHistory()
            listenForSignals()
        } catch (t: Throwable) {
            android.util.Log.e("SupportViewModel", "Error starting chat signaling and history", t)
        }
    }

    /**
     * Must run after every change to call flags, because it copies `isCallActive` to the shared
     * `CallingStateManager` and updates the wake lock.
     */
    private fun updateCallingState() {
        val active = _uiState.value.isCallActive
        CallingStateManager.isCallActive = active
        updateProximitySensorState()
    }

    private val powerManager = application.getSystemService(Context.POWER_SERVICE) as PowerManager
    private var proximityWakeLock: PowerManager.WakeLock? = null

    /**
     * The screen should go dark near the ear only during an active audio-only call with the
     * speaker off. For example, toggling the speaker on during an audio call releases the lock,
     * and toggling it off again takes it back.
     */
    private fun updateProximitySensorState() {
        val state = _uiState.value
        val shouldAcquire = state.isCallActive && !state.isVideoCall && !state.isSpeakerphoneOn

        if (shouldAcquire) {
            // With no lock (unsupported device), `isHeld == false` is false, so nothing is
            // acquired. A lock that is already held is not acquired a second time.
            if (proximityWakeLock?.isHeld == false) {
                try {
                    // The timeout makes the lock lapse after 10 minutes even if it is never
                    // released; a later state update acquires it again if the call is still
                    // running.
                    proximityWakeLock?.acquire(10 * 60 * 1000L) // acquire for up to 10 minutes
                    android.util.Log.d("SupportViewModel", "Proximity wake lock acquired.")
                } catch (e: Exception) {
                    android.util.Log.e("SupportViewModel", "Failed to acquire proximity lock", e)
                }
            }
        } else {
            if (proximityWakeLock?.isHeld == true) {
                try {
                    proximityWakeLock?.release()
                    android.util.Log.d("SupportViewModel", "Proximity wake lock released.")
                } catch (e: Exception) {
                    android.util.Log.e("SupportViewModel", "Failed to release proximity lock", e)
                }
            }
        }
    }

    /**
     * Creates the lock only where the device supports the proximity screen-off level; otherwise
     * `proximityWakeLock` stays null and every acquire or release is skipped.
     */
    init {
        try {
            if (powerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
                proximityWakeLock = powerManager.newWakeLock(
                    PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                    "peldatix:proximity_call_lock"
                )
            }
        } catch (t: Throwable) {
            android.util.Log.e("SupportViewModel", "Proximity wakelock init error", t)
        }
    }

    /**
     * Flips the speaker flag in state first, so that `updateProximitySensorState` reads the new
     * value.
     */
    fun toggleSpeakerphone() {
        val nextState = !_uiState.value.isSpeakerphoneOn
        _uiState.value = _uiState.value.copy(isSpeakerphoneOn = nextState)
        webRTCManager.setSpeakerphoneOn(nextState)
        updateProximitySensorState()
    }

    /**
     * Runs until `viewModelScope` is cancelled in `onCleared`; every signal goes through
     * `handleIncomingSignal`.
     */
    private fun listenForSignals() {
        viewModelScope.launch {
            chatRepository.signals.collect { signal ->
                handleIncomingSignal(signal)
            }
        }
    }

    /**
     * Closes any current connection and builds a new one with fresh ICE servers and observer. It
     * is called when a call starts and again when it ends.
     */
    private fun resetPeerConnection() {
        webRTCManager.peerConnection?.close()
        setupPeerConnection()
    }

    /**
     * Returns false when no user id is known or the sender field is missing, blank or the literal
     * text "null".
     */
    private fun isSelfSignal(signal: ChatSignal): Boolean {
        val currentUserId = chatRepository.getCurrentUserId() ?: return false
        val senderId = signal.senderId?.trim() ?: return false
        if (senderId.isBlank() || senderId.equals("null", ignoreCase = true)) return false
        
        // Match exact ID string or digits of ID
        if (senderId == currentUserId.toString()) return true
        
        // Keeps only the digits of the sender id. For example, with current user 42, both "42" and
        // "user-42" count as self, while "u4x2y" also reduces to "42" and matches.
        val currentDigits = senderId.filter { it.isDigit() }
        return currentDigits.isNotEmpty() && currentDigits == currentUserId.toString()
    }

    /**
     * Handles one signal; signals echoed back from this user are dropped first, so the user never
     * answers their own offer or call request.
     */
    private fun handleIncomingSignal(signal: ChatSignal) {
        // Ignore signals that were sent by this user and echoed back
        if (isSelfSignal(signal)) {
            android.util.Log.d("SupportViewModel", "Ignoring echo self signal of type: ${signal.type}")
            return
        }

        when (signal.type) {
            "TYPING" -> {
                // Each TYPING signal restarts a 3-second timer, so steady typing keeps the
                // indicator on and it clears 3 s after the last signal.
                _uiState.value = _uiState.value.copy(isSupportTyping = true)
                typingJob?.cancel()
                typingJob = viewModelScope.launch {
                    kotlinx.coroutines.delay(3000)
                    _uiState.value = _uiState.value.copy(isSupportTyping = false)
                }
            }
            "OFFER" -> {
                // The callee side answers an offer by creating an SDP answer and sending it back
                // as an ANSWER signal. Offers without an SDP are ignored.
                signal.sdp?.let { 
                    val sessionDesc = SessionDescription(SessionDescription.Type.OFFER, it)
                    webRTCManager.createAnswer(sessionDesc, object : SdpObserver {
                        override fun onCreateSuccess(sdp: SessionDescription) {
                            chatRepository.sendSignal("ANSWER", sdp = sdp.description)
                        }
                        override fun onSetSuccess() {}
                        override fun onCreateFailure(err: String?) {}
                        override fun onSetFailure(err: String?) {}
                    })
                }
            }
            "ANSWER" -> {
                signal.sdp?.let { 
                    val sessionDesc = SessionDescription(SessionDescription.Type.ANSWER, it)
                    webRTCManager.setRemoteDescription(sessionDesc)
                }
            }
            "CANDIDATE" -> {
                // A candidate is added only when all three parts are present; partial candidates
                // are dropped.
                val sdpMid = signal.sdpMid
                val sdpMLineIndex = signal.sdpMLineIndex
                val candidateSdp = signal.candidate
                if (sdpMid != null && sdpMLineIndex != null && candidateSdp != null) {
                    val iceCandidate = IceCandidate(sdpMid, sdpMLineIndex, candidateSdp)
                    webRTCManager.addIceCandidate(iceCandidate)
                }
            }
            "CALL_REQUEST" -> {
                // If both sides call at the same time, the side that already has an outgoing call
                // ignores the other's request and sends no reply.
                if (_uiState.value.isOutgoingCall) {
                    android.util.Log.d("SupportViewModel", "Ignoring CALL_REQUEST because outgoing call is already in progress.")
                    return
                }
                // A busy user (in a call, or already ringing) gets an automatic rejection.
                if (_uiState.value.isCallActive || _uiState.value.isIncomingCall) {
                    chatRepository.sendSignal("CALL_REJECTED")
                } else {
                    // Any call type other than "video", including a missing one, is treated as
                    // audio; video calls start with the speaker on.
                    val isVideo = signal.callType == "video"
                    _uiState.value = _uiState.value.copy(
                        isCallActive = false,
                        isIncomingCall = true,
                        isVideoCall = isVideo,
                        isSpeakerphoneOn = isVideo
                    )
                    updateCallingState()
                }
            }
            "CALL_ACCEPTED" -> {
                // Only the side that placed the call reacts; it then becomes the one that creates
                // the WebRTC offer. An unexpected CALL_ACCEPTED is ignored.
                if (_uiState.value.isOutgoingCall) {
                    val isVideo = _uiState.value.isVideoCall
                    _uiState.value = _uiState.value.copy(
                        isOutgoingCall = false,
                        isCallActive = true,
                        isSpeakerphoneOn = isVideo
                    )
                    // The connection is rebuilt before local media starts and before the offer is
                    // created.
                    resetPeerConnection()
                    webRTCManager.startLocalMedia(isVideo, isVideo)
                    webRTCManager.createOffer(object : SdpObserver {
                        override fun onCreateSuccess(sdp: SessionDescription) {
                            chatRepository.sendSignal("OFFER", sdp = sdp.description)
                        }
                        override fun onSetSuccess() {}
                        override fun onCreateFailure(err: String?) {
                            android.util.Log.e("SupportViewModel", "Failed to create WebRTC offer: $err")
                        }
                        override fun onSetFailure(err: String?) {
                            android.util.Log.e("SupportViewModel", "Failed to set local description for offer: $err")
                        }
                    })
                    updateCallingState()
                }
            }
            "CALL_REJECTED", "END_CALL" -> {
                // Either side ending or declining clears all call flags and tears down media and
                // the connection, mirroring `endCall` without sending a signal back.
                _uiState.value = _uiState.value.copy(
                    isCallActive = false,
                    isOutgoingCall = false,
                    isIncomingCall = false,
                    isSpeakerphoneOn = false
                )
                webRTCManager.stopLocalMedia()
                webRTCManager.resetAudioMode()
                resetPeerConnection()
                updateCallingState()
            }
        }
    }

    /**
     * Builds the ICE server list from three STUN servers and four TURN entries (UDP and TCP on two
     * hosts) that share one set of credentials, then creates the connection. Any exception is
     * logged, and no connection is created.
     */
    private fun setupPeerConnection() {
        try {
            // Reads the current value of the config flow at call time, so credentials updated
            // later apply on the next reset.
            val config = remoteConfigManager.configFlow.value
            val webrtcConfig = config.webrtc
            
            val iceServers = mutableListOf<PeerConnection.IceServer>()
            // Public STUN servers
            iceServers.add(PeerConnection.IceServer.builder("stun:stun.l.google.com:19302").createIceServer())
            iceServers.add(PeerConnection.IceServer.builder("stun:stun1.l.google.com:19302").createIceServer())
            iceServers.add(PeerConnection.IceServer.builder("stun:stun2.l.google.com:19302").createIceServer())

            // A blank or null config value is replaced by the fixed string; otherwise the
            // configured credential is used.
            val user = if (webrtcConfig.turnUsername.isNullOrBlank()) "TURN_USERNAME" else webrtcConfig.turnUsername
            val pass = if (webrtcConfig.turnPassword.isNullOrBlank()) "TURN_PASSWORD" else webrtcConfig.turnPassword

            // TURN relays, by IP and by domain
            iceServers.add(PeerConnection.IceServer.builder("turn:203.0.113.10:3478?transport=udp")
                .setUsername(user)
                .setPassword(pass)
                .createIceServer())
            iceServers.add(PeerConnection.IceServer.builder("turn:203.0.113.10:3478?transport=tcp")
                .setUsername(user)
                .setPassword(pass)
                .createIceServer())
            iceServers.add(PeerConnection.IceServer.builder("turn:api.example:3478?transport=udp")
                .setUsername(user)
                .setPassword(pass)
                .createIceServer())
            iceServers.add(PeerConnection.IceServer.builder("turn:api.example:3478?transport=tcp")
                .setUsername(user)
                .setPassword(pass)
                .createIceServer())

            // Observer callbacks are not routed through `viewModelScope` unless launched there;
            // only ICE state and candidates are handled.
            webRTCManager.createPeerConnection(iceServers, object : PeerConnection.Observer {
                override fun onSignalingChange(state: PeerConnection.SignalingState?) {}
                override fun onIceConnectionChange(state: PeerConnection.IceConnectionState?) {
                    // A dropped or failed ICE link ends the call locally on the main dispatcher.
                    // No END_CALL is sent and the connection is not reset here; the next
                    // `acceptCall` or CALL_ACCEPTED reset replaces it.
                    if (state == PeerConnection.IceConnectionState.DISCONNECTED || state == PeerConnection.IceConnectionState.FAILED) viewModelScope.launch {
                        _uiState.value = _uiState.value.copy(
                            isCallActive = false,
                            isOutgoingCall = false,
                            isIncomingCall = false,
                            isSpeakerphoneOn = false
                        )
                        webRTCManager.stopLocalMedia()
                        webRTCManager.resetAudioMode()
                        updateCallingState()
                    }
                }
                override fun onIceConnectionReceivingChange(b: Boolean) {}
                override fun onIceGatheringChange(state: PeerConnection.IceGatheringState?) {}
                // Each locally gathered candidate is sent to the peer as a CANDIDATE signal, which
                // the peer handles in `handleIncomingSignal`.
                override fun onIceCandidate(candidate: IceCandidate?) {
                    candidate?.let {
                        chatRepository.sendSignal("CANDIDATE", candidate = it.sdp, sdpMid = it.sdpMid, sdpMLineIndex = it.sdpMLineIndex)
                    }
                }
                override fun onIceCandidatesRemoved(c: Array<out IceCandidate>?) {}
                override fun onAddStream(stream: MediaStream?) {}
                override fun onRemoveStream(stream: MediaStream?) {}
                override fun onDataChannel(c: DataChannel?) {}
                override fun onRenegotiationNeeded() {}
                override fun onAddTrack(p0: RtpReceiver?, p1: Array<out MediaStream>?) {}
            })
        } catch (t: Throwable) {
            android.util.Log.e("SupportViewModel", "WebRTC setupPeerConnection error", t)
        }
    }

    /**
     * Both views must be attached to the manager before video frames can be shown.
     */
    fun initVideoRenderers(localRenderer: SurfaceViewRenderer, remoteRenderer: SurfaceViewRenderer) {
        webRTCManager.initLocalSurfaceView(localRenderer)
        webRTCManager.initRemoteSurfaceView(remoteRenderer)
    }

    /**
     * Only rings the other side; the peer connection and media start when CALL_ACCEPTED arrives.
     */
    fun startCall(isVideo: Boolean) {
        _uiState.value = _uiState.value.copy(isOutgoingCall = true, isVideoCall = isVideo, isCallActive = false, isSpeakerphoneOn = isVideo)
        chatRepository.sendSignal("CALL_REQUEST", callType = if (isVideo) "video" else "audio")
        updateCallingState()
    }

    /**
     * With no argument, accepts with the type of call that was requested. The callee prepares a
     * fresh connection and media, then waits for the caller's OFFER.
     */
    fun acceptCall(isVideo: Boolean? = null) {
        val effectiveVideo = isVideo ?: _uiState.value.isVideoCall
        _uiState.value = _uiState.value.copy(
            isIncomingCall = false,
            isVideoCall = effectiveVideo,
            isCallActive = true,
            isSpeakerphoneOn = effectiveVideo
        )
        resetPeerConnection()
        webRTCManager.startLocalMedia(effectiveVideo, effectiveVideo)
        chatRepository.sendSignal("CALL_ACCEPTED")
        updateCallingState()
    }

    /**
     * The state is cleared before the signal is sent and teardown begins, so the UI drops the
     * ringing or call screen at once.
     */
    fun rejectCall() {
        _uiState.value = _uiState.value.copy(
            isIncomingCall = false,
            isOutgoingCall = false,
            isCallActive = false,
            isSpeakerphoneOn = false
        )
        chatRepository.sendSignal("CALL_REJECTED")
        webRTCManager.stopLocalMedia()
        webRTCManager.resetAudioMode()
        resetPeerConnection()
        updateCallingState()
    }

    /**
     * Same teardown as `rejectCall`, but it tells the peer the call ended rather than that it was
     * declined.
     */
    fun endCall() {
        _uiState.value = _uiState.value.copy(
            isCallActive = false,
            isOutgoingCall = false,
            isIncomingCall = false,
            isSpeakerphoneOn = false
        )
        chatRepository.sendSignal("END_CALL")
        webRTCManager.stopLocalMedia()
        webRTCManager.resetAudioMode()
        resetPeerConnection()
        updateCallingState()
    }

    private var typingJob: Job? = null
    /**
     * Time of the last TYPING signal sent, in milliseconds; 0 lets the first call always send.
     */
    private var lastEmittedTypingTime = 0L

    /**
     * Clears the shared call flag through `updateCallingState`, which also releases a held
     * proximity lock, after stopping the socket and WebRTC resources.
     */
    override fun onCleared() {
        super.onCleared()
        typingJob?.cancel()
        chatRepository.disconnect()
        webRTCManager.release()
        CallingStateManager.isSupportActive = false
        _uiState.value = _uiState.value.copy(isCallActive = false)
        updateCallingState()
    }

    /**
     * On failure the error is only printed; `relatedProduct` stays unset.
     */
    private fun loadRelatedProduct(productId: Long) {
        viewModelScope.launch {
            val result = productRepository.getProductDetails(productId)
            result.onSuccess { product ->
                _uiState.value = _uiState.value.copy(relatedProduct = product)
            }
            result.onFailure { it.printStackTrace() }
        }
    }

    /**
     * A failure sets isFallbackMode but leaves any earlier error as it was. retryConnection calls
     * this again.
     */
    fun loadHistory() {
        // Reads the argument again on each retry; a non-positive id connects without a product.
        viewModelScope.launch {
            val productId = savedStateHandle.get<String>("productId")?.toLongOrNull() ?: -1L
            try {
                val connectResult = chatRepository.connectAndLoadHistory(
                    productId = if (productId > 0) productId else null
                )
                // A success clears fallback mode and any earlier error.
                if (connectResult.isSuccess) {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        isFallbackMode = false,
                        error = null
                    )
                } else {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        isFallbackMode = true
                    )
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    isFallbackMode = true
                )
            }
        }
    }

    /**
     * Blank or whitespace-only text is never sent.
     */
    fun sendMessage(content: String) {
        if (content.isBlank()) return
        chatRepository.sendMessage(content)
    }

    fun sendImage(file: File) {
        viewModelScope.launch {
            // Each image is compressed before upload and is then sent as a chat message whose text
            // is the uploaded URL wrapped in an IMAGE tag.
            val compressed = com.peldatix.app.core.utils.ImageUtils.compressImage(file)
            val result = chatRepository.uploadFile(compressed, "image/jpeg")
            result.onSuccess { url ->
                chatRepository.sendMessage("[IMAGE:$url]")
            }
            if (result.isFailure) {
                _uiState.value = _uiState.value.copy(error = "Failed to upload image")
            }
        }
    }

    /**
     * Uploads run one after another in list order. A failed file sets the error and the loop
     * continues with the next file. The caption is sent after all images, so it appears below
     * them.
     */
    fun sendImages(files: List<File>, textCaption: String? = null) {
        viewModelScope.launch {
            files.forEach { file ->
                val compressed = com.peldatix.app.core.utils.ImageUtils.compressImage(file)
                val result = chatRepository.uploadFile(compressed, "image/jpeg")
                result.onSuccess { url ->
                    chatRepository.sendMessage("[IMAGE:$url]")
                }
                if (result.isFailure) {
                    _uiState.value = _uiState.value.copy(error = "Failed to upload image")
                }
            }
            if (!textCaption.isNullOrBlank()) {
                chatRepository.sendMessage(textCaption)
            }
        }
    }

    fun sendAudio(file: File) {
        viewModelScope.launch {
            // Audio is uploaded as-is, without compression, and then sent as an AUDIO-tagged
            // message holding the URL.
            val result = chatRepository.uploadFile(file, "audio/mp4")
            result.onSuccess { url ->
                chatRepository.sendMessage("[AUDIO:$url]")
            }
            if (result.isFailure) {
                _uiState.value = _uiState.value.copy(error = "Failed to upload audio")
            }
        }
    }

    /**
     * Sends at most one TYPING signal per 1.2 s. For example, calls at 0 ms, 500 ms and 1300 ms
     * after a send produce a second signal only at 1300 ms.
     */
    fun emitTypingSignal() {
        val now = System.currentTimeMillis()
        if (now - lastEmittedTypingTime > 1200L) {
            chatRepository.sendSignal("TYPING")
            lastEmittedTypingTime = now
        }
    }

    /**
     * Runs the same connect-and-load path again; state changes only when the new attempt
     * completes.
     */
    fun retryConnection() {
        loadHistory()
    }
}
