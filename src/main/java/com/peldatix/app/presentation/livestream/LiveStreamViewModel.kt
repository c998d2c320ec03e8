/*
 * Drives a live shopping stream screen. On creation it reads the signed-in user from
 * SharedPreferences, resolves the room through HomeRepository, derives the HLS URL and live flag,
 * and loads products. It then joins the room on the server and over a STOMP WebSocket. One
 * callback handles all incoming room events and updates the shared LiveStreamMiniPlayerManager
 * state (speakers, join requests, bans, mutes, WebRTC signaling fields, products) and this
 * screen's uiState. A second coroutine keeps only the Socket.IO comment events for the resolved
 * room. Public actions update LiveStreamMiniPlayerManager locally first and then broadcast the
 * matching event type, which peers handle in that same callback, so sender and receiver payload
 * formats must stay in step.
 */
package com.peldatix.app.presentation.livestream

import android.app.Application
import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.peldatix.app.core.util.LiveChatModerationEngine
import com.peldatix.app.data.remote.ChatWebSocketClient
import com.peldatix.app.domain.repository.ChatRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Hilt injects the repositories, both socket clients and SharedPreferences, and SavedStateHandle
 * supplies the roomId navigation argument. Most room-wide state lives in
 * LiveStreamMiniPlayerManager rather than here, so it is shared with anything else that reads that
 * object.
 */
@HiltViewModel
class LiveStreamViewModel @Inject constructor(
    application: Application,
    private val chatRepository: ChatRepository,
    internal val chatWebSocketClient: ChatWebSocketClient,
    internal val homeRepository: com.peldatix.app.domain.repository.HomeRepository,
    internal val cartRepository: com.peldatix.app.domain.repository.CartRepository,
    internal val authRepository: com.peldatix.app.domain.repository.AuthRepository,
    private val realtimeManager: com.peldatix.app.core.network.RealtimeManager,
    private val sharedPreferences: SharedPreferences,
    savedStateHandle: SavedStateHandle
) : AndroidViewModel(application) {

    /**
     * Parsed from the string argument "roomId". A missing or non-numeric value such as "abc" falls
     * back to 100. Both the room lookup in init and refreshStream match against this value.
     */
    val effectiveRoomId: Long = savedStateHandle.get<String>("roomId")?.toLongOrNull() ?: 100L
    /**
     * Starts as effectiveRoomId and is replaced once init resolves a room with a positive
     * getRoomId(). Every broadcast, server call and the Socket.IO filter read this value, so
     * anything that runs before that point targets the requested id.
     */
    var currentActiveRoomId: Long = effectiveRoomId
        private set
    /**
     * Rebuilt by init and refreshStream from the room's stream URL or stream key. It reaches
     * uiState.streamUrl only when the room counts as live.
     */
    private var hlsUrl: String? = null

    /**
     * Each write replaces the whole LiveStreamUiState through copy, which keeps every field it
     * does not name. The socket callback and several coroutines write it, each reading the latest
     * value just before copying.
     */
    internal val _uiState = kotlinx.coroutines.flow.MutableStateFlow(LiveStreamUiState())
    val uiState: kotlinx.coroutines.flow.StateFlow<LiveStreamUiState> = _uiState.asStateFlow()

    // Whether viewers may request to join as co-host
    val isCoHostInvitesOpen = androidx.compose.runtime.mutableStateOf(false)

    // Chat messages from the repository
    val chatMessages = chatRepository.messages

    /**
     * Used by the socket callback to parse the JSON payloads of JOIN_REQUEST and
     * PROMOTE_TO_SPEAKER events.
     */
    internal val gson = Gson()

    /**
     * Starts two independent coroutines on viewModelScope: the first resolves the room and wires
     * the STOMP subscription, and the second collects Socket.IO comments. They run concurrently,
     * so the comment collector can receive events before currentActiveRoomId has been updated.
     */
    init {
        viewModelScope.launch {
            val userId = sharedPreferences.getLong("user_id", -1L)
            val jwt = sharedPreferences.getString("jwt_token", null)
            // A user counts as a guest when the stored id is missing or non-positive, or the JWT
            // is absent or blank. Guests get currentUserId -1, which sendComment rejects and which
            // is sent as senderId in broadcasts.
            val isGuest = userId <= 0L || jwt.isNullOrBlank()
            val currentUserId = if (isGuest) -1L else userId
            
            // The display name falls back from the stored user name, to the part of the stored
            // email before '@', to a fixed label. For example, an email whose local part is buyer
            // yields buyer when no name is stored. Guests get their own fixed label.
            val userName = if (!isGuest) {
                sharedPreferences.getString("user_name", null)?.takeIf { it.isNotBlank() } ?: 
                sharedPreferences.getString("user_email", null)?.substringBefore("@") ?: "عميل VIP 👑"
            } else {
                "زائر"
            }

            // Publishes the user identity and the loading flag before any network call, so the
            // screen can show the name while the room loads.
            _uiState.value = _uiState.value.copy(
                isLoading = true,
                currentUserId = currentUserId,
                currentUserName = userName,
                isGuest = isGuest
            )

            // 1. Find the room in the live rooms list, falling back to the first live room
            val rooms = homeRepository.getLiveRooms().getOrNull() ?: emptyList()
            // A room matches when its numeric getRoomId() or its string getId() equals the
            // requested id. When nothing matches, the first listed room is used instead, so a
            // request for id 100 with rooms [7, 9] opens room 7. Only an empty or failed list
            // leaves activeRoom null.
            var activeRoom = rooms.firstOrNull { it.getRoomId() == effectiveRoomId || it.getId() == effectiveRoomId.toString() } ?: rooms.firstOrNull()

            // If not found in default live rooms list, try fetching directly by room ID from server
            if (activeRoom == null && effectiveRoomId > 0) {
                // The direct lookup runs only when the list gave nothing and the id is positive. A
                // failed Result yields null through getOrNull, and a thrown exception is logged
                // and also leaves activeRoom null.
                try {
                    val directRoom = homeRepository.getLiveRoomById(effectiveRoomId).getOrNull()
                    activeRoom = directRoom
                } catch (e: Exception) {
                    Log.w("LiveStreamVM", "Could not fetch direct room: $effectiveRoomId", e)
                }
            }
            // A stable val copy of the resolved room, captured by the socket callback below for
            // the host, read-only and sender-authority checks.
            val finalRoom = activeRoom

            // A room with a non-positive getRoomId() keeps the requested id. For example,
            // requesting 100 and resolving room 7 gives 7, while resolving a room whose id is 0
            // keeps 100.
            currentActiveRoomId = activeRoom?.takeIf { it.getRoomId() > 0L }?.getRoomId() ?: effectiveRoomId

            // 2. Compute actual live m3u8 manifest URL
            var streamKey = activeRoom?.streamKey
            // Empty URLs become null here so the stream-key fallback below can take over.
            hlsUrl = activeRoom?.getStreamUrl()?.takeIf { it.isNotEmpty() }
            // Any URL naming this specific subdomain is rewritten to point at its parent host;
            // other URLs pass through unchanged.
            if (hlsUrl?.contains("node2.novashop.example") == true) {
                hlsUrl = hlsUrl?.replace("node2.novashop.example", "novashop.example")
            }
            // With no usable URL but a stream key "abc", the URL becomes the fixed HLS path ending
            // in abc.m3u8. With neither a URL nor a key, hlsUrl stays null.
            if (hlsUrl.isNullOrEmpty() && !streamKey.isNullOrEmpty()) {
                hlsUrl = "https://novashop.example/media/hls/${streamKey}.m3u8"
            }

            // 3. The room counts as live if it is flagged live or has a stream URL
            val isRealStreamLive = activeRoom?.isLive() == true || hlsUrl?.isNotBlank() == true
            // The room is live if it is flagged live or a URL exists, so a URL built from the key
            // alone makes it live. A room flagged live without any URL gives isLive true with a
            // null streamUrl.
            val finalHlsUrl = if (isRealStreamLive) hlsUrl else null

            // 3.2 Load up to 12 products into the live product list and pin the room's product
            try {
                // A failed Result gives an empty product list, and any exception is logged without
                // stopping the rest of init.
                val productsList = homeRepository.getProducts().getOrNull() ?: emptyList()
                // liveProducts is a shared list in LiveStreamMiniPlayerManager, cleared so entries
                // added earlier do not remain.
                LiveStreamMiniPlayerManager.liveProducts.clear()
                // Only the first 12 products are listed. PIN_PRODUCT, REMOVE_PRODUCT,
                // QUANTITY_UPDATE and SOLD_OUT events later look products up in this list by
                // string id.
                for (p in productsList.take(12)) {
                    // A null price defaults to 299.0, which lists at 254.15 after the discount
                    // below.
                    val originalPrice = p.price ?: 299.0
                    // Applies a 15% discount floored at 1.0, then rounds to two decimals. For
                    // example, 19.99 × 0.85 = 16.9915, Math.round(1699.15) = 1699, giving 16.99. A
                    // price of 1.0 gives 0.85, which is raised to 1.0.
                    val discountedPrice = (originalPrice * 0.85).coerceAtLeast(1.0)
                    // Ids are stored as strings so they compare with the string product ids
                    // carried by socket events. The room's productId is then matched against these
                    // ids to pick the pinned product, which becomes null when that product is not
                    // among the listed 12.
                    LiveStreamMiniPlayerManager.liveProducts.add(
                        PinnedLiveProduct(
                            id = p.id.toString(),
                            name = p.name ?: "منتج فاخر 👑",
                            priceAfterDiscount = Math.round(discountedPrice * 100.0) / 100.0,
                            originalPrice = originalPrice,
                            imageUrl = p.primaryImageUrl ?: "https://images.unsplash.com/photo-1515562141207-7a88fb7ce338?auto=format&fit=crop&w=600&q=80",
                            view = 5,
                            bought = 15
                        )
                    )
                }
                // Pin featured product based on active room productId
                LiveStreamMiniPlayerManager.pinnedProduct.value = activeRoom?.productId?.toString()?.let { pid ->
                    LiveStreamMiniPlayerManager.liveProducts.find { it.id == pid }
                }
            } catch (e: Exception) {
                Log.e("LiveStreamVM", "Error loading pinned product", e)
            }

            // 3.5 Identify user roles based on hostId
            val isHostOrModerator = activeRoom?.hostId == currentUserId

            // Host status comes from comparing the room's hostId with currentUserId just above, so
            // a guest (-1) is host only if hostId is -1. This write happens before the join
            // coroutine starts, so that coroutine's isHost check sees the result. isStreamEnded is
            // simply the inverse of isLive.
            _uiState.value = _uiState.value.copy(
                isLive = isRealStreamLive,
                isLoading = false,
                streamUrl = finalHlsUrl,
                hostName = activeRoom?.getHostName() ?: "NOVASHOP Live 👑",
                viewerCount = activeRoom?.let { "${it.viewerCount} 👁" } ?: "0 👁",
                currentUserId = currentUserId,
                currentUserName = userName,
                isHost = isHostOrModerator,
                roomType = activeRoom?.type ?: "BROADCAST",
                roomTitle = activeRoom?.getTitle() ?: "غرفة العملاء المباشرة",
                isStreamEnded = !isRealStreamLive
            )

            // 4. Join the room on the server and sync participants
            viewModelScope.launch(Dispatchers.IO) {
                // Runs on the IO dispatcher while the socket setup below continues. Any failure in
                // joining or reading participants is logged and leaves the local participant lists
                // as they were.
                try {
                    // Join Server via API
                    homeRepository.joinLiveRoom(currentActiveRoomId, currentUserId, userName)
                    
                    // Sync local participants lists & requests queue from backend
                    val participants = homeRepository.getRoomParticipants(currentActiveRoomId)
                    // Rebuilds local state from the server's participant records. REQUEST entries
                    // become pending join requests. APPROVED or JOINED entries clear any request
                    // and become speakers when approved or holding a SPEAKER or MODERATOR role.
                    // The any() checks keep an id from being added twice, and a null userId is
                    // stored as -1.
                    participants.forEach { p ->
                        if (p.action == "REQUEST") {
                            if (!LiveStreamMiniPlayerManager.joinRequests.any { it.userId == p.userId }) {
                                LiveStreamMiniPlayerManager.addJoinRequest(p.userId ?: -1L, p.userName.orEmpty(), null, p.wantsVideo)
                            }
                        } else if (p.action == "APPROVED" || p.action == "JOINED") {
                            LiveStreamMiniPlayerManager.removeJoinRequest(p.userId ?: -1L)
                            if ((p.action == "APPROVED" || p.role == "SPEAKER" || p.role == "MODERATOR") && 
                                !LiveStreamMiniPlayerManager.activeSpeakers.any { it.userId == p.userId }) {
                                LiveStreamMiniPlayerManager.addSpeaker(p.userId ?: -1L, p.userName.orEmpty(), p.role, p.wantsVideo)
                            }
                        }
                    }

                    // Hosts join the stage as speakers
                    if (_uiState.value.isHost && !LiveStreamMiniPlayerManager.activeSpeakers.any { it.userId == currentUserId }) {
                        // The host is added with role HOST after the server sync, so a host the
                        // server already listed as a speaker is not added a second time.
                        LiveStreamMiniPlayerManager.addSpeaker(currentUserId, userName, "HOST")
                    }
                } catch (e: Exception) {
                    Log.e("LiveStreamVM", "Error fetching or joining room details from server", e)
                }
            }

            // 5. Connect the STOMP socket and subscribe to live room events
            try {
                // The token is read again here; a null token is passed to connect unchanged.
                val jwtToken = sharedPreferences.getString("jwt_token", null)
                // Connecting, the PEER_JOINED broadcast and the subscription share one try, so an
                // exception at any step skips the later ones and is only logged.
                chatWebSocketClient.connect("wss://api.novashop.example/ws/chat/websocket", jwtToken)
                
                // Broadcast Host/User Join
                chatWebSocketClient.sendLiveBroadcast(currentActiveRoomId, "PEER_JOINED", currentUserId, userName, userName)

                // Subscribe to participant real-time live interactions
                chatWebSocketClient.subscribeToLiveRoom(currentActiveRoomId) { eventType, sender, name, payload ->
                    // Numbers arrive from JSON as Double: 42.0 is read as "42"
                    val senderId = sender ?: -1L
                    val senderName = name.orEmpty()
                    // Non-number payloads use toString, and a null payload becomes an empty
                    // string. Fractional numbers are truncated by toLong, so 3.7 becomes "3". The
                    // branches below that carry an id parse this string with toLongOrNull.
                    val content = (payload as? Number)?.toLong()?.toString() ?: payload?.toString().orEmpty()
                    // Identity and host flag are re-read from uiState at each event, so a later
                    // login or ASSIGN_MODERATOR promotion takes effect for the events that follow.
                    val myUserId = _uiState.value.currentUserId
                    val isHostNow = _uiState.value.isHost
                    // The room host and ids in moderatorUserIds count as authorities; this gates
                    // USER_BANNED and ASSIGN_MODERATOR below. When finalRoom is null, moderators
                    // are the only authorities.
                    val senderIsAuthority = finalRoom?.hostId == senderId || LiveStreamMiniPlayerManager.moderatorUserIds.contains(senderId)

                    // Ignore events in read-only rooms
                    if (finalRoom?.isReadOnly == true) return@subscribeToLiveRoom

                    // Event types are matched by exact string, and pairs such as
                    // JOIN_REQUEST/REQUEST or APPROVE_SPEAKER/APPROVED share a branch. Any other
                    // type falls to the product when block at the end, where types not listed
                    // there are ignored.
                    if (eventType == "STREAM_ENDED") {
                        LiveStreamMiniPlayerManager.closeStream()
                    } else if (eventType == "CALL_SIGNAL") {
                        // WebRTC signaling
                        LiveStreamMiniPlayerManager.childPeerNativeId = senderId
                        // The role decides which signaling fields are written: the host side
                        // stores offers and candidates from peers, and the viewer side stores the
                        // host's answer and candidates. The prefix test needs signalType as the
                        // first key with no spaces. childPeerNativeId has already been set to the
                        // sender for every CALL_SIGNAL.
                        if (isHostNow) {
                            if (content.startsWith("{\"signalType\":\"OFFER\"")) {
                                LiveStreamMiniPlayerManager.receiverSdpOffer.value = content
                            } else if (content.startsWith("{\"signalType\":\"CANDIDATE\"")) {
                                LiveStreamMiniPlayerManager.receivedCandidate.value = content
                            } else if (content == "HANG_UP") {
                                LiveStreamMiniPlayerManager.closeStream()
                                LiveStreamMiniPlayerManager.onHostCallHangUpEvent?.invoke()
                            }
                        } else {
                            if (content.startsWith("{\"signalType\":\"ANSWER\"")) {
                                LiveStreamMiniPlayerManager.hostSdpAnswer.value = content
                            } else if (content.startsWith("{\"signalType\":\"CANDIDATE\"")) {
                                LiveStreamMiniPlayerManager.hostCandidate.value = content
                            } else if (content == "HANG_UP") {
                                LiveStreamMiniPlayerManager.closeStream()
                                LiveStreamMiniPlayerManager.onClientCallHangUpEvent?.invoke()
                            }
                        }
                    } else if (eventType == "CHAT_MESSAGE") {
                        // STOMP chat gets its host flag from the room's hostId and its speaker
                        // flag from the current speaker list; moderator is passed as false.
                        LiveStreamMiniPlayerManager.addComment(
                            userName = senderName,
                            message = content,
                            userId = senderId,
                            isHost = finalRoom?.hostId == senderId,
                            isModerator = false,
                            isSpeaker = LiveStreamMiniPlayerManager.activeSpeakers.any { it.userId == senderId }
                        )
                    } else if (eventType == "USER_BANNED") {
                        // A payload such as 42 bans user 42: the id is recorded, the user's
                        // messages are removed, and if it is this user the stream is closed.
                        // Non-numeric payloads parse to -1 and are skipped, as are bans from
                        // senders who are not authorities.
                        val target = content.toLongOrNull() ?: -1L
                        if (target != -1L && senderIsAuthority) {
                            LiveStreamMiniPlayerManager.bannedUserIds.add(target)
                            LiveStreamMiniPlayerManager.removeMessagesForUser(target)
                            if (target == myUserId) {
                                LiveStreamMiniPlayerManager.closeStream()
                            }
                        }
                    } else if (eventType == "USER_MUTED") {
                        val target = content.toLongOrNull() ?: -1L
                        // Mute and unmute only edit mutedUserIds, which sendComment checks before
                        // sending.
                        if (target != -1L) {
                            LiveStreamMiniPlayerManager.mutedUserIds.add(target)
                        }
                    } else if (eventType == "USER_UNMUTED") {
                        val target = content.toLongOrNull() ?: -1L
                        if (target != -1L) {
                            LiveStreamMiniPlayerManager.mutedUserIds.remove(target)
                        }
                    } else if (eventType == "ASSIGN_MODERATOR") {
                        val target = content.toLongOrNull() ?: -1L
                        if (target != -1L && senderIsAuthority) {
                            // When this user is the target, uiState.isHost becomes true, so later
                            // events take host-only branches such as JOIN_REQUEST and PEER_JOINED.
                            LiveStreamMiniPlayerManager.moderatorUserIds.add(target)
                            if (target == myUserId) {
                                _uiState.value = _uiState.value.copy(isHost = true)
                            }
                        }
                    } else if (eventType == "JOIN_REQUEST" || eventType == "REQUEST") {
                        // Only JSON payloads are handled, in the shape requestToSpeak sends:
                        // {"targetUserId":…, "userName":…, "wantsVideo":…}. Each read is wrapped
                        // in runCatching, so bad JSON gives id -1 and the sender's name instead of
                        // throwing.
                        val jsonMatch = content.startsWith("{")
                        if (jsonMatch) {
                            val obj = runCatching { gson.fromJson(content, com.google.gson.JsonObject::class.java) }.getOrNull()
                            val uId = runCatching { obj?.get("targetUserId")?.asLong }.getOrNull() ?: -1L
                            val uName = runCatching { obj?.get("userName")?.asString }.getOrNull() ?: senderName
                            
                            // Hosts add the request to the pending list
                            if (isHostNow && !LiveStreamMiniPlayerManager.joinRequests.any { it.userId == uId }) {
                                // Only hosts record the request, once per id, and mirror it to the
                                // server with requestToSpeak on viewModelScope, dropping any
                                // failure.
                                LiveStreamMiniPlayerManager.addJoinRequest(uId, uName)
                                // Persist the request on the server
                                viewModelScope.launch { try { homeRepository.requestToSpeak(currentActiveRoomId, uId, uName) } catch (_: Exception) {} }
                            }
                        }
                    } else if (eventType == "APPROVE_SPEAKER" || eventType == "APPROVED") {
                        // Approval clears the pending request and adds the target as a speaker
                        // under the sender's name, since the payload carries only the id.
                        val targetId = content.toLongOrNull() ?: -1L
                        if (targetId != -1L) {
                            LiveStreamMiniPlayerManager.removeJoinRequest(targetId)
                            if (!LiveStreamMiniPlayerManager.activeSpeakers.any { it.userId == targetId }) {
                                LiveStreamMiniPlayerManager.addSpeaker(targetId, senderName)
                            }
                        }
                    } else if (eventType == "REJECT_SPEAKER" || eventType == "REJECTED") {
                        val targetId = content.toLongOrNull() ?: -1L
                        if (targetId != -1L) {
                            LiveStreamMiniPlayerManager.removeJoinRequest(targetId)
                        }
                    } else if (eventType == "ADD_SPEAKER" || eventType == "SPEAKER_ADDED" || eventType == "VOICE_SIGNAL_INVITE") {
                        // When the payload is not a number, the sender itself becomes the new
                        // speaker; for example, an empty payload from user 12 adds 12.
                        val targetId = content.toLongOrNull() ?: senderId
                        if (targetId != -1L && !LiveStreamMiniPlayerManager.activeSpeakers.any { it.userId == targetId }) {
                            LiveStreamMiniPlayerManager.addSpeaker(targetId, senderName)
                        }
                    } else if (eventType == "REMOVE_SPEAKER" || eventType == "SPEAKER_REMOVED") {
                        val targetId = content.toLongOrNull() ?: -1L
                        if (targetId != -1L) {
                            LiveStreamMiniPlayerManager.removeSpeaker(targetId)
                            // When the removed speaker is this user, the local mic state is set to
                            // muted.
                            if (targetId == myUserId) {
                                _uiState.value = _uiState.value.copy(isSpeakingMicMuted = true)
                            }
                        }
                    } else if (eventType == "REQUEST_CANCELED") {
                        val targetId = content.toLongOrNull() ?: -1L
                        if (targetId != -1L) {
                            LiveStreamMiniPlayerManager.removeJoinRequest(targetId)
                        }
                    } else if (eventType == "MUTE_STATE_CHANGED") {
                        // Mute and camera state are keyed by the sender's id, not the payload, so
                        // each peer reports only its own state. toggleSpeakerMic sends a Boolean,
                        // which arrives here as "true" or "false".
                        val targetId = senderId
                        val isMuted = content == "MUTED" || content == "true"
                        LiveStreamMiniPlayerManager.speakerMuteStates[targetId] = isMuted
                    } else if (eventType == "CAM_STATE_CHANGED") {
                        val targetId = senderId
                        // CAM_STATE_CHANGED turns the camera on only for "CAM_ON".
                        // GUEST_TOGGLE_CAMERA also accepts "true", the form toggleGuestCamera's
                        // Boolean payload takes.
                        val isCamEnabled = content == "CAM_ON"
                        LiveStreamMiniPlayerManager.toggleSpeakerCamera(targetId, isCamEnabled)
                    } else if (eventType == "LAYOUT_MODE_CHANGED") {
                        val modeStr = content
                        // The payload has to be an exact LiveStreamLayoutMode constant name, as
                        // setLayoutMode sends through mode.name; valueOf accepts only exact names.
                        LiveStreamMiniPlayerManager.layoutMode.value = LiveStreamLayoutMode.valueOf(modeStr)
                    } else if (eventType == "GUEST_TOGGLE_CAMERA") {
                        val targetId = senderId
                        val isCamEnabled = content == "CAM_ON" || content == "true"
                        LiveStreamMiniPlayerManager.toggleSpeakerCamera(targetId, isCamEnabled)
                    } else if (eventType == "PEER_JOINED" || eventType == "SUBSCRIBE_REQUEST") {
                        // Let the host connect to the new peer
                        if (isHostNow) {
                            // Only the host reacts, through the optional onPeerJoinedEvent
                            // callback; a null callback makes this a no-op.
                            LiveStreamMiniPlayerManager.onPeerJoinedEvent?.invoke()
                        }
                    } else if (eventType == "PEER_LEFT") {
                        LiveStreamMiniPlayerManager.onPeerLeftEvent?.invoke()
                    } else if (eventType == "PROMOTE_TO_SPEAKER") {
                        // promoteToSpeaker sends a JSON payload, and a plain number is also
                        // accepted with wantsVideo false. Missing fields or bad JSON throw inside
                        // this try and are dropped. Only the targeted user acts: it goes on stage,
                        // unmutes and fires onPullChildEvent.
                        try {
                            val targetId: Long
                            val wantsVideo: Boolean
                            
                            if (content.startsWith("{")) {
                                val obj = gson.fromJson(content, com.google.gson.JsonObject::class.java)
                                targetId = obj.get("targetUserId").asLong
                                wantsVideo = obj.get("wantsVideo").asBoolean
                            } else {
                                targetId = content.toLongOrNull() ?: -1L
                                wantsVideo = false
                            }
                            
                            if (targetId == myUserId) {
                                LiveStreamMiniPlayerManager.isOnStage.value = true
                                _uiState.value = _uiState.value.copy(isSpeakingMicMuted = false)
                                // Start the co-host call
                                LiveStreamMiniPlayerManager.onPullChildEvent?.invoke()
                            }
                        } catch (e: Exception) { }
                    } else if (eventType == "MOVE_TO_AUDIENCE") {
                        // Only the targeted user leaves the stage, closes its stream and mutes
                        // locally; other clients take no action on this event here.
                        val targetId = content.toLongOrNull() ?: -1L
                        if (targetId == myUserId) {
                            LiveStreamMiniPlayerManager.isOnStage.value = false
                            LiveStreamMiniPlayerManager.closeStream()
                            _uiState.value = _uiState.value.copy(isSpeakingMicMuted = true)
                        }
                    } else if (eventType == "CANCEL_JOIN_REQUEST") {
                        // Only hosts drop the pending request; a non-numeric payload is passed on
                        // as -1.
                        if (isHostNow) {
                            val reqId = content.toLongOrNull() ?: -1L
                            LiveStreamMiniPlayerManager.removeJoinRequest(reqId)
                        }
                    } else if (eventType == "VOICE_SIGNAL_OFFER") {
                        // The VOICE_SIGNAL_* events write the same signaling fields as
                        // CALL_SIGNAL, without the role check or the payload prefix test.
                        LiveStreamMiniPlayerManager.childPeerNativeId = senderId
                        LiveStreamMiniPlayerManager.receiverSdpOffer.value = content
                    } else if (eventType == "VOICE_SIGNAL_ANSWER") {
                        LiveStreamMiniPlayerManager.hostSdpAnswer.value = content
                    } else if (eventType == "VOICE_SIGNAL_CANDIDATE") {
                        // A candidate sent by this same user goes to receivedCandidate; a
                        // candidate from anyone else goes to hostCandidate.
                        if (senderId == myUserId) {
                            LiveStreamMiniPlayerManager.receivedCandidate.value = content
                        } else {
                            LiveStreamMiniPlayerManager.hostCandidate.value = content
                        }
                    } else {
                        // 6. Product and reaction events
                        when (eventType) {
                            "PIN_PRODUCT" -> {
                                // A pid not found in liveProducts unpins the current product,
                                // since find returns null.
                                val pid = content
                                val found = LiveStreamMiniPlayerManager.liveProducts.find { it.id == pid }
                                LiveStreamMiniPlayerManager.pinnedProduct.value = found
                            }
                            "START_FLASH_SALE" -> {
                                // The payload is "productId|adjustment|seconds". For example,
                                // "5|10|60" starts a sale on product 5 with 10.0 for 60 seconds,
                                // while "5|x|y" uses 5.0 and 300. Payloads with fewer than three
                                // parts are ignored.
                                val parts = content.split("|")
                                if (parts.size >= 3) {
                                    val pid = parts[0]
                                    val adj = parts[1].toDoubleOrNull() ?: parts[1].toLongOrNull()?.toDouble() ?: 5.0
                                    val secs = parts[2].toLongOrNull() ?: 300L
                                    LiveStreamMiniPlayerManager.startFlashSale(pid, adj, secs)
                                }
                            }
                            "END_FLASH_SALE" -> {
                                LiveStreamMiniPlayerManager.toggleFlashSale(false)
                            }
                            "REMOVE_PRODUCT" -> {
                                val pid = content
                                LiveStreamMiniPlayerManager.liveProducts.removeIf { it.id == pid }
                            }
                            "SOLD_OUT" -> {
                                // The payload is "productId|second field", and both strings go to
                                // updateProductSuccess unparsed. A payload without '|' is ignored.
                                val payloadParts = content.split("|")
                                if (payloadParts.size >= 2) {
                                    LiveStreamMiniPlayerManager.updateProductSuccess(payloadParts[0], payloadParts[1])
                                }
                            }
                            "PRODUCT_PROOF" -> {
                                if (senderId != myUserId) { // Only show notifications sent by other users
                                    LiveStreamMiniPlayerManager.latestBuyerNotification.value = content
                                }
                            }
                            "QUANTITY_UPDATE" -> {
                                // The payload is "productId|decrement|bought". For example,
                                // "7|2|2" on quantity 5 leaves 3 and adds 2 bought, and a
                                // decrement of 3 on quantity 1 stops at 0. Unparseable numbers
                                // default to 1 and 0.
                                val payloadParts = content.split("|")
                                if (payloadParts.size >= 3) {
                                    val id = payloadParts[0]
                                    val decrement = payloadParts[1].toIntOrNull() ?: 1
                                    val boughtNum = payloadParts[2].toIntOrNull() ?: 0
                                    LiveStreamMiniPlayerManager.liveProducts.find { it.id == id }?.let { p ->
                                        p.quantity = (p.quantity - decrement).coerceAtLeast(0)
                                        p.bought += boughtNum
                                    }
                                    // The pinned product is reassigned from the list after the
                                    // counts change, so it refers to the updated entry. A pinned
                                    // id that is no longer in the list becomes null.
                                    if (LiveStreamMiniPlayerManager.pinnedProduct.value?.id == id) {
                                        LiveStreamMiniPlayerManager.pinnedProduct.value = LiveStreamMiniPlayerManager.liveProducts.find { it.id == id }
                                    }
                                }
                            }
                            "LIKE" -> {
                                LiveStreamMiniPlayerManager.addLike()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Reached if connecting, broadcasting PEER_JOINED or subscribing throws; the room
                // state published above stays in place.
                Log.e("LiveStreamVM", "Error initializing STOMP for live room", e)
            }
        }

        // 7. Collect incoming live comments from Socket.IO
        viewModelScope.launch {
            try {
                realtimeManager.connect()
                // collect keeps running until the flow ends or viewModelScope is cancelled. A
                // missing roomId reads as 0 through optLong, so such events are dropped unless the
                // current room id is 0. Blank names and messages get fixed fallback texts. isNull
                // is true for both a JSON null and a missing userId, which gives a null id.
                realtimeManager.commentAddedEvent.collect { incomingRaw ->
                    // The same event carries other rooms' and the videos' comments
                    if (incomingRaw.optLong("roomId") != currentActiveRoomId) return@collect
                    // isHost is passed as false, so comments arriving this way never carry the
                    // host badge.
                    LiveStreamMiniPlayerManager.addComment(
                        userName = incomingRaw.optString("userName").ifBlank { "عميل فاخر 👑" },
                        message = incomingRaw.optString("content").ifBlank { "يسلموا 🔥" },
                        userId = if (incomingRaw.isNull("userId")) null else incomingRaw.optLong("userId"),
                        isHost = false
                    )
                }
            } catch (e: Exception) {
                Log.e("LiveStreamVM", "Error collecting live comments from socket.io", e)
            }
        }
    }

    /**
     * Adds one unit. onSuccess runs only when the Result succeeds, and failures are dropped
     * without telling the caller.
     */
    fun addToCart(productId: Long, onSuccess: () -> Unit = {}) {
        viewModelScope.launch {
            cartRepository.addToCart(productId, 1).fold(
                onSuccess = {
                    onSuccess()
                },
                onFailure = { }
            )
        }
    }

    /**
     * Checks run in a fixed order: login, blank text, mute, ban, then the moderation filter. The
     * first failing check reports through onRejected, except blank text, which returns silently. A
     * passing comment is echoed locally first and then sent over STOMP and Socket.IO, each in its
     * own try so one failing does not stop the other.
     */
    fun sendComment(content: String, onRejected: (String) -> Unit = {}) {
        if (_uiState.value.isGuest || _uiState.value.currentUserId <= 0L) {
            onRejected("🔒 يجب تسجيل الدخول أولاً لتتمكن من كتابة تعليقات في البث المباشر")
            return
        }
        if (content.isBlank()) return
        // A blank name falls back to the same fixed label init uses for signed-in users.
        val name = _uiState.value.currentUserName.takeIf { it.isNotBlank() } ?: "عميل VIP 👑"
        val uid = _uiState.value.currentUserId

        // 1. Muted check
        if (_uiState.value.isMuted || LiveStreamMiniPlayerManager.mutedUserIds.contains(uid)) {
            // The user counts as muted through either the uiState flag or the shared mutedUserIds
            // set that USER_MUTED events fill.
            onRejected("🔇 تم كتمك من قبل إدارة البث، لا يمكنك إرسال تعليقات")
            return
        }

        // 2. Banned check
        if (_uiState.value.isBanned || LiveStreamMiniPlayerManager.bannedUserIds.contains(uid)) {
            // bannedUserIds is filled by banUser locally and by USER_BANNED events from
            // authorities.
            onRejected("🚫 تم حظرك من قبل إدارة البث")
            return
        }

        // 3. Word Toxic Filter check
        val validationResult = LiveChatModerationEngine.validateMessage(content)
        // From here on, only validationResult.sanitizedText is shown and sent, never the raw
        // content.
        if (!validationResult.isClean) {
            onRejected(validationResult.rejectionReason ?: "⚠️ تم حظر التعليق لاحتوائه على كلمات غير لائقة")
            return
        }

        // 4. Send through pipelines
        val isHost = _uiState.value.isHost
        // Role badges combine uiState flags with the shared sets, so a moderator assigned by an
        // event is badged even when uiState.isModerator is false.
        val isModerator = _uiState.value.isModerator || LiveStreamMiniPlayerManager.moderatorUserIds.contains(uid)
        val isSpeaker = _uiState.value.isSpeaker || LiveStreamMiniPlayerManager.activeSpeakers.any { it.userId == uid }

        // Show the comment locally
        LiveStreamMiniPlayerManager.addComment(name, validationResult.sanitizedText, uid, isHost, isModerator, isSpeaker)

        // Send STOMP WebSocket projection
        try {
            // Peers receive this as CHAT_MESSAGE in the subscribeToLiveRoom callback, which shows
            // it through addComment.
            chatWebSocketClient.sendLiveBroadcast(
                roomId = currentActiveRoomId,
                type = "CHAT_MESSAGE",
                senderId = uid,
                senderName = name,
                payload = validationResult.sanitizedText
            )
        } catch (e: Exception) {
            Log.e("LiveStreamVM", "Error sending STOMP live chat message", e)
        }

        // Send through Socket.IO
        try {
            // The Socket.IO copy reaches clients through commentAddedEvent, where the roomId
            // filter in init applies.
            realtimeManager.sendLiveComment(roomId = currentActiveRoomId, content = validationResult.sanitizedText, userName = name, userId = uid)
        } catch(_: Exception) { }
    }

    /**
     * Local state changes first, so the user's messages disappear here even if the broadcast or
     * the server call fails. The payload is the bare Long id, which receivers parse with
     * toLongOrNull and apply only when this user is the host or in moderatorUserIds.
     */
    fun banUser(targetUserId: Long, targetUserName: String) {
        LiveStreamMiniPlayerManager.bannedUserIds.add(targetUserId)
        LiveStreamMiniPlayerManager.removeMessagesForUser(targetUserId)
        try {
            chatWebSocketClient.sendLiveBroadcast(
                roomId = currentActiveRoomId,
                type = "USER_BANNED",
                senderId = _uiState.value.currentUserId,
                senderName = _uiState.value.currentUserName,
                payload = targetUserId
            )
        } catch (e: Exception) {
            Log.e("LiveStreamVM", "Error broadcasting ban", e)
        }

        // Persist on Backend server
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Runs on IO and sends currentUserId as the acting user, read when the call is
                // made; errors are only logged.
                homeRepository.banParticipant(currentActiveRoomId, targetUserId, _uiState.value.currentUserId)
            } catch (e: Exception) {
                Log.e("LiveStreamVM", "Error persisting participant ban on server", e)
            }
        }
    }

    /**
     * Muting is local plus a broadcast; receivers add the id to mutedUserIds, and no server call
     * records it.
     */
    fun muteUser(targetUserId: Long, targetUserName: String = "") {
        LiveStreamMiniPlayerManager.mutedUserIds.add(targetUserId)
        try {
            chatWebSocketClient.sendLiveBroadcast(
                roomId = currentActiveRoomId,
                type = "USER_MUTED",
                senderId = _uiState.value.currentUserId,
                senderName = _uiState.value.currentUserName,
                payload = targetUserId
            )
        } catch (e: Exception) {
            Log.e("LiveStreamVM", "Error broadcasting mute", e)
        }
    }

    /**
     * Reverses muteUser; broadcast failures are ignored.
     */
    fun unmuteUser(targetUserId: Long) {
        LiveStreamMiniPlayerManager.mutedUserIds.remove(targetUserId)
        try {
            chatWebSocketClient.sendLiveBroadcast(
                roomId = currentActiveRoomId,
                type = "USER_UNMUTED",
                senderId = _uiState.value.currentUserId,
                senderName = _uiState.value.currentUserName,
                payload = targetUserId
            )
        } catch (e: Exception) { }
    }

    // ⚡ REQUEST/REMOVE CO-HOST SPEAKER ACTIONS
    fun promoteToSpeaker(targetUserId: Long, targetUserName: String, wantsVideo: Boolean = false) {
        // The local speaker list and pending requests change before the broadcast. The JSON is
        // built with string templates: id 42 with video gives
        // {"targetUserId":42,"wantsVideo":true}, which the PROMOTE_TO_SPEAKER handler parses with
        // Gson. senderId is the target's id, not the current user's.
        LiveStreamMiniPlayerManager.addSpeaker(targetUserId, targetUserName, isVideoOn = wantsVideo)
        LiveStreamMiniPlayerManager.removeJoinRequest(targetUserId)
        try {
            val pJson = "{\"targetUserId\":$targetUserId,\"wantsVideo\":$wantsVideo}"
            chatWebSocketClient.sendLiveBroadcast(
                roomId = currentActiveRoomId,
                type = "PROMOTE_TO_SPEAKER",
                senderId = targetUserId,
                senderName = targetUserName,
                payload = pJson
            )
        } catch (e: Exception) {
            Log.e("LiveStreamVM", "Error promoting to speaker", e)
        }
    }

    /**
     * Receivers compare the Long payload with their own id under MOVE_TO_AUDIENCE, so only the
     * target leaves the stage. senderId is also the target, and senderName is empty.
     */
    fun demoteToAudience(targetUserId: Long) {
        LiveStreamMiniPlayerManager.removeSpeaker(targetUserId)
        try {
            chatWebSocketClient.sendLiveBroadcast(
                roomId = currentActiveRoomId,
                type = "MOVE_TO_AUDIENCE",
                senderId = targetUserId,
                senderName = "",
                payload = targetUserId
            )
        } catch (e: Exception) {
            Log.e("LiveStreamVM", "Error demoting to audience", e)
        }
    }

    /**
     * Delegates directly to demoteToAudience.
     */
    fun removeSpeaker(targetUserId: Long) {
        demoteToAudience(targetUserId)
    }

    /**
     * Receivers accept ASSIGN_MODERATOR only when the sender is the room host or already a
     * moderator. The target's own client then sets isHost to true.
     */
    fun assignModerator(targetUserId: Long, targetUserName: String) {
        LiveStreamMiniPlayerManager.moderatorUserIds.add(targetUserId)
        try {
            chatWebSocketClient.sendLiveBroadcast(
                roomId = currentActiveRoomId,
                type = "ASSIGN_MODERATOR",
                senderId = _uiState.value.currentUserId,
                senderName = targetUserName,
                payload = targetUserId
            )
        } catch (e: Exception) {
            Log.e("LiveStreamVM", "Error assigning moderator", e)
        }
    }

    /**
     * Non-hosts may request only while isCoHostInvitesOpen is true. A guest's id comes from the
     * clock: System.currentTimeMillis() % 100000 gives 0 to 99999, so a time ending in 12345 gives
     * 12345. That same id is used for the broadcast, the local list and the server call.
     */
    fun requestToSpeak(wantsVideo: Boolean = false) {
        // 🔒 Lock if closed
        if (!isCoHostInvitesOpen.value && !_uiState.value.isHost) {
            Log.w("LiveStreamVM", "Co-host invitations are closed by host")
            return
        }
        val roomId = currentActiveRoomId
        val userId = _uiState.value.currentUserId.takeIf { it > 0L } ?: (System.currentTimeMillis() % 100000)
        val name = _uiState.value.currentUserName
        
        try {
            // 1. Send JOIN_REQUEST WebSocket Stomp Payload Format: {"targetUserId":id, "userName":name, "wantsVideo":bool}
            val payloadJson = JSONObject()
                .put("targetUserId", userId)
                .put("userName", name)
                .put("wantsVideo", wantsVideo)
                .toString()
            // The local request is added only after the broadcast call returns without throwing.
            chatWebSocketClient.sendLiveBroadcast(
                roomId = roomId,
                type = "JOIN_REQUEST",
                senderId = userId,
                senderName = name,
                payload = payloadJson
            )
            
            // Track the pending request locally
            LiveStreamMiniPlayerManager.addJoinRequest(userId, name, wantsVideo = wantsVideo)
        } catch (e: Exception) {
            Log.e("LiveStreamVM", "Error sending join request via ws", e)
        }

        // The server copy is sent whether or not the broadcast succeeded, and its failures are
        // ignored.
        viewModelScope.launch(Dispatchers.IO) {
            // 2. Persist on server backup
            try {
                homeRepository.requestToSpeak(roomId, userId, name)
            } catch (e: Exception) { }
        }
    }

    /**
     * The local request is removed only when the broadcast does not throw. Receiving hosts remove
     * the request under CANCEL_JOIN_REQUEST.
     */
    fun cancelJoinRequest() {
        val roomId = currentActiveRoomId
        val userId = _uiState.value.currentUserId
        
        try {
            chatWebSocketClient.sendLiveBroadcast(
                roomId = roomId,
                type = "CANCEL_JOIN_REQUEST",
                senderId = userId,
                senderName = _uiState.value.currentUserName,
                payload = userId
            )
            LiveStreamMiniPlayerManager.removeJoinRequest(userId)
        } catch (e: Exception) { }
    }

    /**
     * The Boolean payload reaches peers as "true" or "false" under GUEST_TOGGLE_CAMERA, keyed by
     * this user's id. The local camera state changes only if the broadcast does not throw.
     */
    fun toggleGuestCamera(isVideoOn: Boolean) {
        val roomId = currentActiveRoomId
        try {
            chatWebSocketClient.sendLiveBroadcast(
                roomId = roomId,
                type = "GUEST_TOGGLE_CAMERA",
                senderId = _uiState.value.currentUserId,
                senderName = _uiState.value.currentUserName,
                payload = isVideoOn
            )
            LiveStreamMiniPlayerManager.toggleSpeakerCamera(_uiState.value.currentUserId, isVideoOn)
        } catch (e: Exception) { }
    }

    /**
     * The local layout changes before the broadcast, so it stays changed even if the send fails.
     * Peers apply mode.name through valueOf under LAYOUT_MODE_CHANGED.
     */
    fun setLayoutMode(mode: LiveStreamLayoutMode) {
        LiveStreamMiniPlayerManager.layoutMode.value = mode
        try {
            chatWebSocketClient.sendLiveBroadcast(
                roomId = currentActiveRoomId,
                type = "LAYOUT_MODE_CHANGED",
                senderId = _uiState.value.currentUserId,
                senderName = _uiState.value.currentUserName,
                payload = mode.name
            )
        } catch (e: Exception) { }
    }

    /**
     * GRID_BOXES switches to SIDE_STACK, and any other current mode switches to GRID_BOXES.
     */
    fun toggleLayoutMode() {
        val cur = LiveStreamMiniPlayerManager.layoutMode.value
        val next = if (cur == LiveStreamLayoutMode.GRID_BOXES) LiveStreamLayoutMode.SIDE_STACK else LiveStreamLayoutMode.GRID_BOXES
        setLayoutMode(next)
    }

    /**
     * After a successful login the user id is read back from SharedPreferences, and the screen
     * leaves guest mode only if that id is positive; onSuccess runs either way. The name falls
     * back to the current one if none is stored. Failures pass the exception message, or a fixed
     * text, to onError.
     */
    fun performQuickLogin(loginIdentifier: String, passwordInput: String, onSuccess: () -> Unit, onError: (String) -> Unit) {
        viewModelScope.launch {
            authRepository.quickLogin(loginIdentifier, passwordInput, null).fold(
                onSuccess = {
                    val uid = sharedPreferences.getLong("user_id", -1L)
                    if (uid > 0L) {
                        _uiState.value = _uiState.value.copy(
                            isGuest = false,
                            currentUserId = uid,
                            currentUserName = sharedPreferences.getString("user_name", null)?.takeIf { it.isNotBlank() } ?: _uiState.value.currentUserName
                        )
                    }
                    onSuccess()
                },
                onFailure = { e ->
                    onError(e.message ?: "فشل تسجيل الدخول. البيانات غير مطابقة.")
                }
            )
        }
    }

    /**
     * Accepting goes through promoteToSpeaker, which also clears the pending request.
     */
    fun acceptSpeakerRequest(targetUserId: Long, targetUserName: String, wantsVideo: Boolean = false) {
        promoteToSpeaker(targetUserId, targetUserName, wantsVideo)
    }

    /**
     * Rejecting only clears the local request; no event is broadcast and no server call is made.
     */
    fun rejectSpeakerRequest(targetUserId: Long) {
        LiveStreamMiniPlayerManager.removeJoinRequest(targetUserId)
    }

    /**
     * Flips the local mic flag first, then broadcasts the new muted value. From unmuted the
     * payload is true, which receivers store as muted in speakerMuteStates.
     */
    fun toggleSpeakerMic() {
        val currentMuted = _uiState.value.isSpeakingMicMuted
        _uiState.value = _uiState.value.copy(
            isSpeakingMicMuted = !currentMuted
        )

        // Broadcast state to other peers
        try {
            chatWebSocketClient.sendLiveBroadcast(
                roomId = currentActiveRoomId,
                type = "MUTE_STATE_CHANGED",
                senderId = _uiState.value.currentUserId,
                senderName = _uiState.value.currentUserName,
                payload = !currentMuted
            )
        } catch (e: Exception) { }
    }

    /**
     * Sets moderationNotice to null and keeps every other field.
     */
    fun clearModerationNotice() {
        _uiState.value = _uiState.value.copy(moderationNotice = null)
    }

    /**
     * Broadcast an emoji reaction payload.
     * Sends it through Socket.IO and as a STOMP live broadcast.
     */
    fun sendReaction(emoji: String) {
        // Both sends share one try, so if the Socket.IO call throws, the STOMP LIKE broadcast is
        // skipped. Receivers handle LIKE by calling addLike once.
        val roomId = currentActiveRoomId
        try {
            // 1. Send through Socket.IO
            realtimeManager.sendLiveReaction(roomId, emoji)
            // 2. Broadcast as a STOMP live event
            chatWebSocketClient.sendLiveBroadcast(
                roomId = roomId,
                type = "LIKE",
                senderId = _uiState.value.currentUserId,
                senderName = _uiState.value.currentUserName,
                payload = emoji
            )
        } catch (e: Exception) { }
    }

    /**
     * Subscribes to a reminder for the current room, saved locally and on the server.
     */
    fun subscribeReminder() {
        // The preference key includes the room id, for example reminder_room_100. The preference
        // and uiState are set before the server call, and the catch sets isReminderSet again, so
        // the screen shows the reminder as set even when the server call fails.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                sharedPreferences.edit().putBoolean("reminder_room_$currentActiveRoomId", true).apply()
                _uiState.value = _uiState.value.copy(isReminderSet = true)
                // Dispatch backend API sync in background
                homeRepository.subscribeLiveReminder(currentActiveRoomId)
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(isReminderSet = true) // Still mark as subscribed locally
            }
        }
    }

    /**
     * The steps run in order: close the stream, announce PEER_LEFT to peers, unsubscribe, ask the
     * server to remove this user, then disconnect the chat repository. Everything up to the leave
     * request shares one try, so an exception there skips the rest of that block, but
     * chatRepository.disconnect still runs.
     */
    override fun onCleared() {
        super.onCleared()
        // Close the stream and broadcast the exit before disconnecting
        LiveStreamMiniPlayerManager.closeStream()
        try {
            val myUserId = _uiState.value.currentUserId
            val myUserName = _uiState.value.currentUserName
            chatWebSocketClient.sendLiveBroadcast(
                roomId = currentActiveRoomId,
                type = "PEER_LEFT",
                senderId = myUserId,
                senderName = myUserName,
                payload = myUserName
            )
            chatWebSocketClient.unsubscribeFromLiveRoom(currentActiveRoomId)
            
            // Tell the server we left the room; viewModelScope is already cancelled here
            CoroutineScope(Dispatchers.IO).launch {
                // This scope is not tied to the ViewModel, so the request can finish after the
                // ViewModel is gone.
                homeRepository.leaveLiveRoom(currentActiveRoomId, myUserId)
            }
        } catch (e: Exception) { }
        
        chatRepository.disconnect()
    }

    /**
     * Reloads the room and stream info, e.g. after the broadcaster goes live or offline.
     */
    fun refreshStream() {
        // Repeats init's room resolution and URL derivation but leaves currentActiveRoomId, the
        // product list and the user fields unchanged. copy keeps every field it does not name,
        // including isHost.
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true)
            val rooms = homeRepository.getLiveRooms().getOrNull() ?: emptyList()
            var activeRoom = rooms.firstOrNull { it.getRoomId() == effectiveRoomId || it.getId() == effectiveRoomId.toString() } ?: rooms.firstOrNull()

            if (activeRoom == null && effectiveRoomId > 0) {
                try {
                    activeRoom = homeRepository.getLiveRoomById(effectiveRoomId).getOrNull()
                } catch (e: Exception) {
                    Log.w("LiveStreamVM", "Could not fetch direct room: $effectiveRoomId", e)
                }
            }

            var streamKey = activeRoom?.streamKey
            hlsUrl = activeRoom?.getStreamUrl()?.takeIf { it.isNotEmpty() }
            if (hlsUrl?.contains("node2.novashop.example") == true) {
                hlsUrl = hlsUrl?.replace("node2.novashop.example", "novashop.example")
            }
            if (hlsUrl.isNullOrEmpty() && !streamKey.isNullOrEmpty()) {
                hlsUrl = "https://novashop.example/media/hls/${streamKey}.m3u8"
            }

            // Same rule as init: a room flagged live or having any URL counts as live, and
            // streamUrl stays null when it is not live.
            val isRealStreamLive = activeRoom?.isLive() == true || hlsUrl?.isNotBlank() == true
            val finalHlsUrl = if (isRealStreamLive) hlsUrl else null

            _uiState.value = _uiState.value.copy(
                isLive = isRealStreamLive,
                isLoading = false,
                streamUrl = finalHlsUrl,
                hostName = activeRoom?.getHostName() ?: "NOVASHOP Live 👑",
                viewerCount = activeRoom?.let { "${it.viewerCount} 👁" } ?: "0 👁",
                roomType = activeRoom?.type ?: "BROADCAST",
                roomTitle = activeRoom?.getTitle() ?: "غرفة العملاء المباشرة",
                isStreamEnded = !isRealStreamLive
            )
        }
    }
}
