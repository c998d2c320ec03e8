/*
 * Wraps one STOMP-over-WebSocket connection and turns incoming topic frames into chat messages,
 * call signals, status maps and live room callbacks, and serializes outgoing chat, signal and
 * broadcast bodies with Gson. connect builds the client and watches its lifecycle, which drives
 * connectionState and re-subscribes the remembered live room on each open. Every topic
 * subscription is stored in activeTopicDisposables under its full topic path, so subscribing again
 * replaces the earlier one and each unsubscribe method disposes by the same path. Subscribe and
 * send calls do nothing while stompClient is null, so they depend on connect having run first. All
 * Rx subscriptions are also held in compositeDisposable, which disconnect clears.
 */
package com.peldatix.app.data.remote

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import com.peldatix.app.domain.model.ChatMessage
import com.peldatix.app.domain.model.ChatSignal
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import ua.naiksoftware.stomp.Stomp
import ua.naiksoftware.stomp.StompClient
import ua.naiksoftware.stomp.dto.LifecycleEvent
import ua.naiksoftware.stomp.dto.StompHeader

class ChatWebSocketClient(private val gson: Gson) {

    /**
     * Null until connect and again after disconnect; while it is null, each subscribe and send
     * call here is a silent no-op.
     */
    private var stompClient: StompClient? = null
    /**
     * Lets disconnect dispose lifecycle, topic and pending send subscriptions with one clear call.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Keyed by full topic path such as /topic/chat/42/status, so each topic has at most one
     * recorded subscription and can be disposed by path.
     */
    private val activeTopicDisposables = ConcurrentHashMap<String, Disposable>()
    /**
     * Kept apart from the composite so a repeat connect can drop the old client's lifecycle
     * subscription before building a new client.
     */
    private var lifecycleDisposable: Disposable? = null
    
    /**
     * Remembered even before the connection opens; the OPENED handler replays it, so the live room
     * survives reconnects.
     */
    private var activeLiveRoomId: Long? = null
    private var activeLiveRoomCallback: ((String, Long?, String?, Any?) -> Unit)? = null

    /**
     * With replay 0, late collectors miss earlier messages; tryEmit succeeds while up to 50
     * messages wait for slow collectors, and beyond that it returns false and the message is
     * dropped.
     */
    private val _messages = MutableSharedFlow<ChatMessage>(replay = 0, extraBufferCapacity = 50)
    val messages: SharedFlow<ChatMessage> = _messages.asSharedFlow()

    /**
     * True from an OPENED event until the next ERROR or CLOSED event, or until disconnect.
     */
    private val _connectionState = MutableStateFlow(false)
    val connectionState: StateFlow<Boolean> = _connectionState.asStateFlow()

    /**
     * Same drop behaviour as messages, with room for 10 pending signals.
     */
    private val _signals = MutableSharedFlow<ChatSignal>(replay = 0, extraBufferCapacity = 10)
    val signals: SharedFlow<ChatSignal> = _signals.asSharedFlow()

    fun connect(url: String, token: String?) {
        // Returns early only when the current client reports connected; a client that is closed or
        // still opening is replaced below.
        if (stompClient?.isConnected == true) return

        // These headers go on the WebSocket handshake, while stompHeaders below go in the STOMP
        // CONNECT frame, so the token travels in both; token "abc" gives "Bearer abc".
        val headers = mutableMapOf<String, String>()
        if (token != null) {
            headers["Authorization"] = "Bearer $token"
        }

        // CompositeDisposable.remove also disposes the item, so events from the replaced client no
        // longer change connectionState.
        lifecycleDisposable?.let { compositeDisposable.remove(it) }
        stompClient?.disconnect()
        stompClient = Stomp.over(Stomp.ConnectionProvider.OKHTTP, url, headers)

        stompClient?.lifecycle()?.subscribe({ lifecycleEvent ->
            when (lifecycleEvent.type) {
                LifecycleEvent.Type.OPENED -> {
                    Log.d("ChatWebSocket", "Stomp connection opened")
                    _connectionState.value = true
                    
                    // Automatically re-subscribe to live room topic if previously set
                    val rId = activeLiveRoomId
                    val cb = activeLiveRoomCallback
                    // Runs on every OPENED, not just the first, so after a reconnect the live room
                    // callback keeps receiving; the subscription helper disposes any earlier one
                    // for the same topic first.
                    if (rId != null && cb != null) {
                        performLiveRoomSubscription(rId, cb)
                    }
                }
                LifecycleEvent.Type.ERROR -> {
                    Log.e("ChatWebSocket", "Error", lifecycleEvent.exception)
                    _connectionState.value = false
                }
                LifecycleEvent.Type.CLOSED -> {
                    Log.d("ChatWebSocket", "Stomp connection closed")
                    _connectionState.value = false
                }
                else -> {}
            }
        })?.let { lifecycleDisposable = it; compositeDisposable.add(it) }

        val stompHeaders = mutableListOf<StompHeader>()
        if (token != null) {
            stompHeaders.add(StompHeader("Authorization", "Bearer $token"))
        }

        // The opening is reported through the lifecycle subscriber above rather than by this call.
        stompClient?.connect(stompHeaders)
    }

    fun subscribeToSession(sessionId: Long) {
        val topic = "/topic/chat/$sessionId"
        // Disposing the earlier subscription for this session keeps frames from being emitted
        // twice; the map entry is overwritten below.
        activeTopicDisposables[topic]?.dispose()

        val disposable = stompClient?.topic(topic)
            ?.subscribe({ topicMessage ->
                try {
                    // A payload that fails to parse is logged and skipped, and the subscription
                    // stays open for later frames.
                    val message = gson.fromJson(topicMessage.payload, ChatMessage::class.java)
                    _messages.tryEmit(message)
                } catch (e: Exception) {
                    Log.e("ChatWebSocket", "Failed to parse message", e)
                }
            }, { error ->
                Log.e("ChatWebSocket", "Topic subscription error", error)
            })

        disposable?.let {
            activeTopicDisposables[topic] = it
            compositeDisposable.add(it)
        }
    }

    fun subscribeToSessionWithCallback(sessionId: Long, onMessage: (ChatMessage) -> Unit) {
        val topic = "/topic/chat/$sessionId"
        activeTopicDisposables[topic]?.dispose()

        val disposable = stompClient?.topic(topic)
            ?.subscribe({ topicMessage ->
                try {
                    val message = gson.fromJson(topicMessage.payload, ChatMessage::class.java)
                    _messages.tryEmit(message)
                    // The callback runs inside the try, so an exception it throws is caught and
                    // logged as a parse failure; flow collectors have already received the message
                    // by then.
                    onMessage(message)
                } catch (e: Exception) {
                    Log.e("ChatWebSocket", "Failed to parse message from $topic", e)
                }
            }, { error ->
                Log.e("ChatWebSocket", "Topic subscription error: $topic", error)
            })

        disposable?.let {
            activeTopicDisposables[topic] = it
            compositeDisposable.add(it)
        }
    }

    fun unsubscribeFromSession(sessionId: Long) {
        val topic = "/topic/chat/$sessionId"
        // A topic that was never subscribed is a no-op; removal lets the same session be
        // subscribed afresh.
        activeTopicDisposables[topic]?.dispose()
        activeTopicDisposables.remove(topic)
    }

    fun unsubscribeFromSignals(sessionId: Long) {
        val topic = "/topic/chat/$sessionId/signal"
        activeTopicDisposables[topic]?.dispose()
        activeTopicDisposables.remove(topic)
    }

    fun subscribeToSessionStatusWithCallback(sessionId: Long, onStatus: (Map<String, Any>) -> Unit) {
        val topic = "/topic/chat/$sessionId/status"
        activeTopicDisposables[topic]?.dispose()

        val disposable = stompClient?.topic(topic)
            ?.subscribe({ topicMessage ->
                try {
                    // The TypeToken keeps the generic Map type; in this untyped form Gson reads
                    // JSON numbers as Double and objects as nested maps, so {"count":3} reaches
                    // onStatus with 3.0.
                    val dataMap = gson.fromJson<Map<String, Any>>(
                        topicMessage.payload,
                        object : com.google.gson.reflect.TypeToken<Map<String, Any>>() {}.type
                    )
                    onStatus(dataMap)
                } catch (e: Exception) {
                    Log.e("ChatWebSocket", "Failed to parse session status from $topic", e)
                }
            }, { error ->
                Log.e("ChatWebSocket", "Status subscription error: $topic", error)
            })

        disposable?.let {
            activeTopicDisposables[topic] = it
            compositeDisposable.add(it)
        }
    }

    fun unsubscribeFromSessionStatus(sessionId: Long) {
        val topic = "/topic/chat/$sessionId/status"
        activeTopicDisposables[topic]?.dispose()
        activeTopicDisposables.remove(topic)
    }

    fun sendMessage(sessionId: Long, senderId: Long, receiverId: Long?, content: String) {
        val destination = "/app/chat.sendMessage"
        // With a Gson whose serializeNulls is off, a null receiverId leaves that key out of the
        // JSON.
        val payload = gson.toJson(mapOf(
            "sessionId" to sessionId,
            "senderId" to senderId,
            "receiverId" to receiverId,
            "content" to content
        ))

        // Declared before assignment so the doFinally lambda can refer to the subscription that
        // subscribe returns; delete removes it from the composite without disposing, so finished
        // sends do not pile up.
        var disposable: Disposable? = null
        disposable = stompClient?.send(destination, payload)
            ?.doFinally { disposable?.let { compositeDisposable.delete(it) } }
            ?.subscribe({
                Log.d("ChatWebSocket", "Message sent successfully")
            }, { error ->
                Log.e("ChatWebSocket", "Failed to send message", error)
            })

        // If the send finishes during subscribe, doFinally ran while disposable was still null;
        // the isDisposed check keeps that finished subscription out of the composite, where
        // nothing would ever remove it.
        disposable?.takeIf { !it.isDisposed }?.let { compositeDisposable.add(it) }
    }

    fun subscribeToSignals(sessionId: Long) {
        val topic = "/topic/chat/$sessionId/signal"
        activeTopicDisposables[topic]?.dispose()

        val disposable = stompClient?.topic(topic)
            ?.subscribe({ topicMessage ->
                try {
                    val dataMap = gson.fromJson<Map<String, Any>>(
                        topicMessage.payload,
                        object : com.google.gson.reflect.TypeToken<Map<String, Any>>() {}.type
                    )

                    // Missing fields fall back to defaults: type "", sessionId 0 and senderId "".
                    val type = dataMap["type"] as? String ?: ""
                    val sId = (dataMap["sessionId"] as? Number)?.toLong() ?: 0L
                    // Gson reads untyped JSON numbers as Double by default, so a numeric senderId
                    // is turned into a whole number before it becomes a string.
                    val sender = (dataMap["senderId"] as? Number)?.toLong()?.toString() ?: dataMap["senderId"]?.toString() ?: ""
                    // receiverId is only stringified, so a numeric 7 arrives as "7.0" while a
                    // string "7" stays "7".
                    val receiver = dataMap["receiverId"]?.toString()
                    val callType = dataMap["callType"] as? String

                    // Extract either nested 'payload' or root map
                    val payload = dataMap["payload"]
                    // A nested payload object holds the sdp or candidate fields; without one they
                    // are read from the top-level map.
                    val payloadMap = if (payload is Map<*, *>) payload as Map<String, Any> else dataMap

                    val sdp = payloadMap["sdp"] as? String
                    val candidate = payloadMap["candidate"] as? String
                    val sdpMid = payloadMap["sdpMid"] as? String
                    // A Gson value of 0.0 becomes the Int 0.
                    val sdpMLineIndex = (payloadMap["sdpMLineIndex"] as? Number)?.toInt()

                    val callSignal = ChatSignal(
                        type = if (type == "ICE_CANDIDATE") "CANDIDATE" else type,
                        sessionId = sId,
                        senderId = sender,
                        receiverId = receiver,
                        sdp = sdp,
                        candidate = candidate,
                        sdpMid = sdpMid,
                        sdpMLineIndex = sdpMLineIndex,
                        callType = callType
                    )
                    _signals.tryEmit(callSignal)
                } catch (e: Exception) {
                    Log.e("ChatWebSocket", "Failed to parse signal", e)
                }
            }, { error ->
                Log.e("ChatWebSocket", "Signal subscription error", error)
            })

        disposable?.let {
            activeTopicDisposables[topic] = it
            compositeDisposable.add(it)
        }
    }

    fun subscribeToUserSignals(isSeller: Boolean, userId: Long) {
        // With isSeller true and userId 5 this is /topic/seller/5/signal; frames from either path
        // feed the same signals flow as session signals.
        val topic = if (isSeller) {
            "/topic/seller/$userId/signal"
        } else {
            "/topic/customer/$userId/signal"
        }
        activeTopicDisposables[topic]?.dispose()

        val disposable = stompClient?.topic(topic)
            ?.subscribe({ topicMessage ->
                try {
                    // Parsed exactly as in subscribeToSignals, giving the same defaults and type
                    // mapping.
                    val dataMap = gson.fromJson<Map<String, Any>>(
                        topicMessage.payload,
                        object : com.google.gson.reflect.TypeToken<Map<String, Any>>() {}.type
                    )

                    val type = dataMap["type"] as? String ?: ""
                    val sId = (dataMap["sessionId"] as? Number)?.toLong() ?: 0L
                    val sender = (dataMap["senderId"] as? Number)?.toLong()?.toString() ?: dataMap["senderId"]?.toString() ?: ""
                    val receiver = dataMap["receiverId"]?.toString()
                    val callType = dataMap["callType"] as? String

                    // Extract either nested 'payload' or root map
                    val payload = dataMap["payload"]
                    val payloadMap = if (payload is Map<*, *>) payload as Map<String, Any> else dataMap

                    val sdp = payloadMap["sdp"] as? String
                    val candidate = payloadMap["candidate"] as? String
                    val sdpMid = payloadMap["sdpMid"] as? String
                    val sdpMLineIndex = (payloadMap["sdpMLineIndex"] as? Number)?.toInt()

                    val callSignal = ChatSignal(
                        type = if (type == "ICE_CANDIDATE") "CANDIDATE" else type,
                        sessionId = sId,
                        senderId = sender,
                        receiverId = receiver,
                        sdp = sdp,
                        candidate = candidate,
                        sdpMid = sdpMid,
                        sdpMLineIndex = sdpMLineIndex,
                        callType = callType
                    )
                    _signals.tryEmit(callSignal)
                } catch (e: Exception) {
                    Log.e("ChatWebSocket", "Failed to parse user signal from $topic", e)
                }
            }, { error ->
                Log.e("ChatWebSocket", "User signal subscription error: $topic", error)
            })

        disposable?.let {
            activeTopicDisposables[topic] = it
            compositeDisposable.add(it)
        }
    }

    fun unsubscribeFromUserSignals(isSeller: Boolean, userId: Long) {
        // The isSeller value must match the one used when subscribing, or the other path is looked
        // up and nothing is disposed.
        val topic = if (isSeller) {
            "/topic/seller/$userId/signal"
        } else {
            "/topic/customer/$userId/signal"
        }
        activeTopicDisposables[topic]?.dispose()
        activeTopicDisposables.remove(topic)
    }

    fun sendSignal(signal: ChatSignal) {
        val destination = "/app/chat.signal"
        val message = mutableMapOf<String, Any?>()
        message["sessionId"] = signal.sessionId
        message["senderId"] = signal.senderId
        message["receiverId"] = signal.receiverId
        // Reverses the mapping applied to incoming signals, so the server always sees
        // ICE_CANDIDATE.
        val mappedType = if (signal.type == "CANDIDATE") "ICE_CANDIDATE" else signal.type
        message["type"] = mappedType
        message["callType"] = signal.callType

        // For OFFER or ANSWER the payload type is lowercased, "OFFER" becoming "offer", which
        // matches WebRTC session description type names.
        if (signal.type == "OFFER" || signal.type == "ANSWER") {
            message["payload"] = mapOf(
                "type" to signal.type.lowercase(),
                "sdp" to signal.sdp
            )
        } else if (signal.type == "CANDIDATE") {
            message["payload"] = mapOf(
                "candidate" to signal.candidate,
                "sdpMid" to signal.sdpMid,
                "sdpMLineIndex" to signal.sdpMLineIndex
            )
        } else {
            // Other types carry no payload; with serializeNulls off the key is dropped from the
            // JSON.
            message["payload"] = null
        }

        val payload = gson.toJson(message)

        // Same self-removing subscription pattern as sendMessage.
        var disposable: Disposable? = null
        disposable = stompClient?.send(destination, payload)
            ?.doFinally { disposable?.let { compositeDisposable.delete(it) } }
            ?.subscribe({
                Log.d("ChatWebSocket", "Signal sent successfully: $mappedType")
            }, { error ->
                Log.e("ChatWebSocket", "Failed to send signal: $mappedType", error)
            })

        disposable?.takeIf { !it.isDisposed }?.let { compositeDisposable.add(it) }
    }

    fun subscribeToLiveRoom(roomId: Long, onMessage: (String, Long?, String?, Any?) -> Unit) {
        // A later call with another room replaces the remembered room, but the earlier room's
        // topic stays subscribed until unsubscribeFromLiveRoom is called for it.
        activeLiveRoomId = roomId
        activeLiveRoomCallback = onMessage
        if (stompClient?.isConnected == true) {
            performLiveRoomSubscription(roomId, onMessage)
        }
    }

    private fun performLiveRoomSubscription(roomId: Long, onMessage: (String, Long?, String?, Any?) -> Unit) {
        val topic = "/topic/live/$roomId"
        activeTopicDisposables[topic]?.dispose()

        val disposable = stompClient?.topic(topic)
            ?.subscribe({ topicMessage ->
                try {
                    val dataMap = gson.fromJson<Map<String, Any>>(
                        topicMessage.payload,
                        object : com.google.gson.reflect.TypeToken<Map<String, Any>>() {}.type
                    )
                    // A frame without a type yields an empty string rather than failing.
                    val type = dataMap["type"] as? String ?: ""
                    // Read senderId, falling back to userId, targetUserId, then participantId
                    val senderId = (dataMap["senderId"] as? Number)?.toLong() 
                        ?: (dataMap["userId"] as? Number)?.toLong()
                        ?: (dataMap["targetUserId"] as? Number)?.toLong()
                        ?: (dataMap["participantId"] as? Number)?.toLong()
                    // Only String values are taken; a numeric name in any of these fields is
                    // skipped.
                    val senderName = dataMap["senderName"] as? String 
                        ?: dataMap["userName"] as? String
                        ?: dataMap["targetUserName"] as? String
                    // When there is no nested payload the whole map is passed, so the callback
                    // receives either any JSON value or the full message map.
                    val payload = dataMap["payload"] ?: dataMap
                    // An exception thrown by the callback is caught and logged as a parse failure.
                    onMessage(type, senderId, senderName, payload)
                } catch (e: Exception) {
                    Log.e("ChatWebSocket", "Failed to parse live room message", e)
                }
            }, { error ->
                Log.e("ChatWebSocket", "Live room topic error: $topic", error)
            })

        disposable?.let {
            activeTopicDisposables[topic] = it
            compositeDisposable.add(it)
        }
    }

    fun sendLiveBroadcast(roomId: Long, type: String, senderId: Long, senderName: String, payload: Any) {
        val destination = "/app/live/$roomId/broadcast"
        // The Any payload is serialized by Gson using its runtime type.
        val body = gson.toJson(mapOf(
            "type" to type,
            "senderId" to senderId,
            "senderName" to senderName,
            "payload" to payload
        ))
        
        // When stompClient is null or not connected, one attempt is made 600 ms later on the main
        // looper; stompClient is read again then, and if it is still null nothing is sent and no
        // further retry follows.
        if (stompClient?.isConnected != true) {
            Handler(Looper.getMainLooper()).postDelayed({
                try {
                    stompClient?.send(destination, body)?.subscribe({
                        Log.d("ChatWebSocket", "Delayed live broadcast [$type] sent successfully to $destination")
                    }, { error ->
                        Log.e("ChatWebSocket", "Failed to send delayed broadcast [$type]", error)
                    })?.let { compositeDisposable.add(it) }
                } catch (e: Exception) {}
            }, 600)
            return
        }

        // Unlike sendMessage, this subscription stays in the composite until disconnect clears it.
        stompClient?.send(destination, body)
            ?.subscribe({
                Log.d("ChatWebSocket", "Live broadcast [$type] sent successfully to $destination")
            }, { error ->
                Log.e("ChatWebSocket", "Failed to send live broadcast [$type]", error)
            })?.let { compositeDisposable.add(it) }
    }

    fun unsubscribeFromLiveRoom(roomId: Long) {
        // The remembered room is cleared only when it matches, so unsubscribing an older room
        // leaves reconnect re-subscription for the current room intact.
        if (activeLiveRoomId == roomId) {
            activeLiveRoomId = null
            activeLiveRoomCallback = null
        }
        val topic = "/topic/live/$roomId"
        activeTopicDisposables[topic]?.dispose()
        activeTopicDisposables.remove(topic)
    }

    fun disconnect() {
        // Cleared first so a later connect does not re-subscribe this room on OPENED.
        activeLiveRoomId = null
        activeLiveRoomCallback = null
        stompClient?.disconnect()
        // clear disposes every tracked subscription but leaves the composite usable for a later
        // connect, unlike dispose.
        compositeDisposable.clear()
        activeTopicDisposables.clear()
        stompClient = null
        // Set directly because clear has already disposed the lifecycle subscription, so no CLOSED
        // event would update the state.
        _connectionState.value = false
    }
}
