/*
 * Wraps a single Socket.IO client connection and turns server events into Kotlin flows for the
 * rest of the app. connect() builds the socket with reconnection options, registers one handler
 * per server event name and then opens the connection. Each handler casts the first event argument
 * to a JSONObject and pushes either that object or an id read from it into a buffered
 * MutableSharedFlow, which callers collect through the read-only view. connectionState follows the
 * socket's connect and disconnect callbacks. The outgoing methods emit on whatever socket
 * currently exists and do nothing before connect() or after disconnect().
 */
package com.peldatix.app.core.network

import com.google.gson.Gson
import io.socket.client.IO
import io.socket.client.Socket
import java.net.URISyntaxException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject

/**
 * One instance holds the socket and all event flows, so every collector sees the same connection
 * and the same stream of events.
 */
@Singleton
class RealtimeManager @Inject constructor(private val gson: Gson) {

    /**
     * Null until connect() builds a socket, and set back to null by disconnect(); every use goes
     * through ?. so calls made while it is null are skipped.
     */
    private var socket: Socket? = null
    /**
     * Starts false, becomes true in the EVENT_CONNECT callback, and becomes false again in the
     * EVENT_DISCONNECT callback or in disconnect().
     */
    private val _connectionState = MutableStateFlow(false)
    val connectionState: StateFlow<Boolean> = _connectionState.asStateFlow()

    // Typed Events
    private val _productUpdatedEvent = MutableSharedFlow<JSONObject>(extraBufferCapacity = 10)
    /**
     * These flows have no replay. An event that arrives while nobody collects is lost, and a late
     * subscriber sees only later events. extraBufferCapacity lets tryEmit succeed without
     * suspending while up to 10 events wait for a slow collector. Once the buffer is full, tryEmit
     * returns false and the handlers ignore that result, so the event is lost.
     */
    val productUpdatedEvent: SharedFlow<JSONObject> = _productUpdatedEvent.asSharedFlow()

    /**
     * Delete-style flows carry only the id taken from the payload, not the whole JSON object.
     */
    private val _productDeletedEvent = MutableSharedFlow<Long>(extraBufferCapacity = 10)
    val productDeletedEvent: SharedFlow<Long> = _productDeletedEvent.asSharedFlow()

    private val _livestreamStartedEvent = MutableSharedFlow<JSONObject>(extraBufferCapacity = 10)
    val livestreamStartedEvent: SharedFlow<JSONObject> = _livestreamStartedEvent.asSharedFlow()

    private val _livestreamEndedEvent = MutableSharedFlow<Long>(extraBufferCapacity = 10)
    val livestreamEndedEvent: SharedFlow<Long> = _livestreamEndedEvent.asSharedFlow()

    /**
     * Comments get a buffer of 50 instead of 10, so a collector can fall further behind on them
     * before events are lost.
     */
    private val _commentAddedEvent = MutableSharedFlow<JSONObject>(extraBufferCapacity = 50)
    val commentAddedEvent: SharedFlow<JSONObject> = _commentAddedEvent.asSharedFlow()

    private val _newProductEvent = MutableSharedFlow<JSONObject>(extraBufferCapacity = 10)
    val newProductEvent: SharedFlow<JSONObject> = _newProductEvent.asSharedFlow()

    private val _newVideoEvent = MutableSharedFlow<JSONObject>(extraBufferCapacity = 10)
    val newVideoEvent: SharedFlow<JSONObject> = _newVideoEvent.asSharedFlow()

    private val _newCategoryEvent = MutableSharedFlow<JSONObject>(extraBufferCapacity = 10)
    val newCategoryEvent: SharedFlow<JSONObject> = _newCategoryEvent.asSharedFlow()

    private val _categoryUpdatedEvent = MutableSharedFlow<JSONObject>(extraBufferCapacity = 10)
    val categoryUpdatedEvent: SharedFlow<JSONObject> = _categoryUpdatedEvent.asSharedFlow()

    private val _categoryDeletedEvent = MutableSharedFlow<Long>(extraBufferCapacity = 10)
    val categoryDeletedEvent: SharedFlow<Long> = _categoryDeletedEvent.asSharedFlow()

    private val _configUpdatedEvent = MutableSharedFlow<JSONObject>(extraBufferCapacity = 10)
    val configUpdatedEvent: SharedFlow<JSONObject> = _configUpdatedEvent.asSharedFlow()

    private val _vendorApplicationStatusEvent = MutableSharedFlow<JSONObject>(extraBufferCapacity = 10)
    val vendorApplicationStatusEvent: SharedFlow<JSONObject> = _vendorApplicationStatusEvent.asSharedFlow()

    private val _vendorNewOrderEvent = MutableSharedFlow<JSONObject>(extraBufferCapacity = 10)
    val vendorNewOrderEvent: SharedFlow<JSONObject> = _vendorNewOrderEvent.asSharedFlow()

    private val _orderStatusUpdatedEvent = MutableSharedFlow<JSONObject>(extraBufferCapacity = 10)
    val orderStatusUpdatedEvent: SharedFlow<JSONObject> = _orderStatusUpdatedEvent.asSharedFlow()

    /**
     * Does nothing if the current socket is already connected. Otherwise it replaces any earlier
     * socket, so calling it twice in a row leaves only one set of handlers.
     */
    fun connect() {
        if (socket?.connected() == true) return
        // Any earlier socket that is still connecting or reconnecting is closed before a new one
        // is built.
        socket?.disconnect()
        // off() removes every listener from the old socket, so a late callback on it cannot push
        // into the shared flows or flip connectionState.
        socket?.off()

        try {
            val opts = IO.Options().apply {
                // The client retries with a delay that starts at 1000 ms and is capped at 10000
                // ms. With Int.MAX_VALUE attempts, it effectively never stops retrying on its own.
                reconnection = true
                reconnectionDelay = 1000
                reconnectionDelayMax = 10000
                reconnectionAttempts = Int.MAX_VALUE
                path = "/socket.io/"
                // Transports are listed in order of preference, WebSocket first and long polling
                // second.
                transports = arrayOf("websocket", "polling")
            }
            
            val baseUrl = "https://api.shop.example"
            // Throws URISyntaxException if the URL is malformed. That case is caught below, and
            // socket then keeps the earlier value left by the old connection.
            socket = IO.socket(baseUrl, opts)

            socket?.on(Socket.EVENT_CONNECT) {
                android.util.Log.d("RealtimeManager", "Socket.IO Connected")
                // Runs on the socket library's callback thread. Setting a MutableStateFlow value
                // from any thread is allowed.
                _connectionState.value = true
            }

            socket?.on(Socket.EVENT_DISCONNECT) {
                android.util.Log.d("RealtimeManager", "Socket.IO Disconnected")
                _connectionState.value = false
            }

            // LISTEN Logic
            socket?.on("product-updated") { args ->
                if (args.isNotEmpty()) {
                    try {
                        // If the first argument is not a JSONObject, for example a string or an
                        // array, the cast throws ClassCastException. The catch below logs it and
                        // drops that event.
                        val json = args[0] as JSONObject
                        _productUpdatedEvent.tryEmit(json)
                    } catch (e: Exception) {
                        android.util.Log.e("RealtimeManager", "Error parsing product-updated", e)
                    }
                }
            }
            socket?.on("product-deleted") { args ->
                if (args.isNotEmpty()) {
                    try {
                        val json = args[0] as JSONObject
                        // optLong returns 0 when the key is missing or not numeric. In that case a
                        // payload without productId still emits id 0 to collectors.
                        val id = json.optLong("productId")
                        _productDeletedEvent.tryEmit(id)
                    } catch (e: Exception) {
                        android.util.Log.e("RealtimeManager", "Error parsing product-deleted", e)
                    }
                }
            }
            socket?.on("livestream-started") { args ->
                if (args.isNotEmpty()) {
                    try {
                        val json = args[0] as JSONObject
                        _livestreamStartedEvent.tryEmit(json)
                    } catch (e: Exception) {
                        android.util.Log.e("RealtimeManager", "Error parsing livestream-started", e)
                    }
                }
            }
            socket?.on("livestream-ended") { args ->
                if (args.isNotEmpty()) {
                    try {
                        val json = args[0] as JSONObject
                        // Same rule as above: a missing roomId emits 0 on livestreamEndedEvent.
                        val id = json.optLong("roomId")
                        _livestreamEndedEvent.tryEmit(id)
                    } catch (e: Exception) {
                        android.util.Log.e("RealtimeManager", "Error parsing livestream-ended", e)
                    }
                }
            }
            socket?.on("comment-added") { args ->
                if (args.isNotEmpty()) {
                    try {
                        val json = args[0] as JSONObject
                        _commentAddedEvent.tryEmit(json)
                    } catch (e: Exception) {
                        android.util.Log.e("RealtimeManager", "Error parsing comment-added", e)
                    }
                }
            }
            socket?.on("new-product") { args ->
                if (args.isNotEmpty()) {
                    try {
                        val json = args[0] as JSONObject
                        _newProductEvent.tryEmit(json)
                    } catch (e: Exception) {
                        android.util.Log.e("RealtimeManager", "Error parsing new-product", e)
                    }
                }
            }
            socket?.on("new-video") { args ->
                if (args.isNotEmpty()) {
                    try {
                        val json = args[0] as JSONObject
                        _newVideoEvent.tryEmit(json)
                    } catch (e: Exception) {
                        android.util.Log.e("RealtimeManager", "Error parsing new-video", e)
                    }
                }
            }
            socket?.on("new-category") { args ->
                if (args.isNotEmpty()) {
                    try {
                        val json = args[0] as JSONObject
                        _newCategoryEvent.tryEmit(json)
                    } catch (e: Exception) {
                        android.util.Log.e("RealtimeManager", "Error parsing new-category", e)
                    }
                }
            }
            socket?.on("category-updated") { args ->
                if (args.isNotEmpty()) {
                    try {
                        val json = args[0] as JSONObject
                        _categoryUpdatedEvent.tryEmit(json)
                    } catch (e: Exception) {
                        android.util.Log.e("RealtimeManager", "Error parsing category-updated", e)
                    }
                }
            }
            socket?.on("category-deleted") { args ->
                if (args.isNotEmpty()) {
                    try {
                        val json = args[0] as JSONObject
                        // A missing categoryId likewise emits 0.
                        val id = json.optLong("categoryId")
                        _categoryDeletedEvent.tryEmit(id)
                    } catch (e: Exception) {
                        android.util.Log.e("RealtimeManager", "Error parsing category-deleted", e)
                    }
                }
            }
            socket?.on("config-updated") { args ->
                if (args.isNotEmpty()) {
                    try {
                        val json = args[0] as JSONObject
                        _configUpdatedEvent.tryEmit(json)
                    } catch (e: Exception) {
                        android.util.Log.e("RealtimeManager", "Error parsing config-updated", e)
                    }
                }
            }
            
            socket?.on("vendor-application-status-changed") { args ->
                if (args.isNotEmpty()) {
                    try {
                        val json = args[0] as JSONObject
                        // These three order and vendor events also log their full payload at debug
                        // level before emitting it.
                        android.util.Log.d("RealtimeManager", "⚡ Received vendor-application-status-changed: $json")
                        _vendorApplicationStatusEvent.tryEmit(json)
                    } catch (e: Exception) {
                        android.util.Log.e("RealtimeManager", "Error parsing vendor-application-status-changed", e)
                    }
                }
            }
            
            socket?.on("vendor-new-order") { args ->
                if (args.isNotEmpty()) {
                    try {
                        val json = args[0] as JSONObject
                        android.util.Log.d("RealtimeManager", "⚡ Received vendor-new-order: $json")
                        _vendorNewOrderEvent.tryEmit(json)
                    } catch (e: Exception) {
                        android.util.Log.e("RealtimeManager", "Error parsing vendor-new-order", e)
                    }
                }
            }
            
            socket?.on("order-status-updated") { args ->
                if (args.isNotEmpty()) {
                    try {
                        val json = args[0] as JSONObject
                        android.util.Log.d("RealtimeManager", "⚡ Received order-status-updated: $json")
                        _orderStatusUpdatedEvent.tryEmit(json)
                    } catch (e: Exception) {
                        android.util.Log.e("RealtimeManager", "Error parsing order-status-updated", e)
                    }
                }
            }

            // Called only after every listener is registered, so no early event arrives before its
            // handler exists.
            socket?.connect()
        } catch (e: URISyntaxException) {
            android.util.Log.e("RealtimeManager", "Socket URI error", e)
        }
    }

    /**
     * Incoming events use hyphenated names, for example comment-added, while this outgoing event
     * uses comment_added. The two names are not interchangeable.
     */
    fun sendLiveComment(roomId: Long, content: String, userName: String, userId: Long) {
        try {
            val json = JSONObject().apply {
                put("roomId", roomId)
                put("content", content)
                put("userName", userName)
                put("userId", userId)
                // The timestamp comes from the device clock at the moment of sending, not from the
                // server.
                put("timestamp", System.currentTimeMillis())
            }
            // If socket is null, neither emit runs, and the comment is dropped without any log.
            socket?.emit("comment_added", json)
            
            // The same payload is also emitted on the broadcast channel
            socket?.emit("spatial_admin_broadcast", json)
        } catch (e: Exception) {
             // The catch covers errors thrown while building the JSON or emitting it. They are
             // only logged and never reach the caller.
             android.util.Log.e("RealtimeManager", "Error emitting live comment", e)
        }
    }

    /**
     * Sends a reaction with the room id, the emoji and the device timestamp. Nothing is sent when
     * no socket exists.
     */
    fun sendLiveReaction(roomId: Long, emoji: String) {
        try {
            val json = JSONObject().apply {
                put("roomId", roomId)
                put("emoji", emoji)
                put("timestamp", System.currentTimeMillis())
            }
            socket?.emit("live_reaction", json)
        } catch (e: Exception) {
            android.util.Log.e("RealtimeManager", "Error emitting reaction", e)
        }
    }

    /**
     * Order matters here. The socket is closed first, then its listeners are removed, then the
     * reference is cleared, so a later connect() starts from scratch.
     */
    fun disconnect() {
        socket?.disconnect()
        socket?.off()
        socket = null
        // Set explicitly because off() may remove the EVENT_DISCONNECT listener before its
        // callback has run.
        _connectionState.value = false
    }
    
    /**
     * Nothing in this class repeats the join after a reconnect or a fresh connect(). A caller that
     * needs the channel again must call this again.
     */
    fun joinVendorChannel(vendorId: Long) {
        socket?.emit("join_vendor_channel", vendorId)
    }

    fun joinUserChannel(userId: Long) {
        // Sends the user id as a bare number, not inside a JSON object. Nothing is sent while
        // socket is null.
        socket?.emit("join_user_channel", userId)
    }

    fun joinAdminChannel() {
        // Emits the event with no payload.
        socket?.emit("join_admin_channel")
    }
}
