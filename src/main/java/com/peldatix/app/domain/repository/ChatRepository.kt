/*
 * Keeps the current user's chat conversation and call signaling, using a REST API for history,
 * sessions and uploads and a STOMP-over-WebSocket client for live traffic. connectAndLoadHistory
 * has to run first: it clears earlier state, loads history into the message flow, finds or starts
 * a session and connects. sendMessage and sendSignal quietly return until a session id is set.
 * Incoming socket messages are merged into the list and replace optimistic local copies. Text sent
 * while offline is queued and resent once the connection state turns true, and a change to the
 * stored token reconnects the current session.
 */
package com.peldatix.app.domain.repository

import android.content.SharedPreferences
import android.util.Log
import com.peldatix.app.data.remote.ChatApi
import com.peldatix.app.data.remote.ChatWebSocketClient
import com.peldatix.app.domain.model.ChatMessage
import com.peldatix.app.domain.model.ChatSignal
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

@Singleton
class ChatRepository @Inject constructor(
    private val chatApi: ChatApi,
    private val chatWebSocketClient: ChatWebSocketClient,
    private val authRepository: AuthRepository,
    private val sharedPreferences: SharedPreferences
) {
    /**
     * Shared conversation state: replaced by the history load, merged into by the socket
     * collector, appended to by optimistic sends and emptied by disconnect.
     */
    private val _messages = MutableStateFlow<List<ChatMessage>>(emptyList())
    val messages: Flow<List<ChatMessage>> = _messages.asStateFlow()

    val signals: SharedFlow<ChatSignal> = chatWebSocketClient.signals
    /**
     * Set only from a conversation or start-session response; while it is null, sendMessage and
     * sendSignal do nothing.
     */
    private var currentSessionId: Long? = null

    /**
     * Returns the authenticated id if there is one, otherwise a stable negative id derived from a
     * guest session string that is kept in preferences, so a guest keeps the same id across
     * launches.
     */
    fun getCurrentUserId(): Long? {
        // 1. Use the authenticated user's id if available
        val authId = authRepository.getCurrentUserId()
        if (authId != null) {
            return authId
        }

        // 2. Fallback to guest session ID
        var sessionIdStr = sharedPreferences.getString("session_id", null)
        if (sessionIdStr.isNullOrEmpty()) {
            sessionIdStr = "guest_" + java.util.UUID.randomUUID().toString()
            sharedPreferences.edit().putString("session_id", sessionIdStr).apply()
        }
        
        // The sign is forced negative: a hash of 12345 gives -12345, -7 stays -7, and 0 maps to
        // -1001, so a guest id is never zero or positive.
        val hash = sessionIdStr.hashCode().toLong()
        return when {
            hash > 0 -> -hash
            hash < 0 -> hash
            else -> -1001L
        }
    }

    /**
     * Plain text of messages sent while disconnected; it is locked on itself both when adding and
     * when draining.
     */
    private val retryQueue = mutableListOf<String>()

    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly, and an
     * unreferenced lambda could be collected.
     */
    private lateinit var tokenListener: SharedPreferences.OnSharedPreferenceChangeListener

    init {
        // Collect incoming messages from WebSocket and append them to our messages list
        CoroutineScope(Dispatchers.IO).launch {
            // Runs for the repository's whole lifetime on its own IO scope, independent of connect
            // and disconnect calls.
            chatWebSocketClient.messages.collect { newMessage ->
                _messages.update { currentList ->
                    val optimisticMatchIndex = currentList.indexOfFirst { msg ->
                        val isOptimistic = (msg.id ?: 0L) >= 1_000_000_000_000L
                        // The first local copy with the same sender type and text is replaced, so
                        // "hi" with a millisecond id becomes the server's "hi" in the same
                        // position instead of showing twice.
                        isOptimistic && msg.senderType == newMessage.senderType && msg.content == newMessage.content
                    }
                    if (optimisticMatchIndex != -1) {
                        val updatedList = currentList.toMutableList()
                        updatedList[optimisticMatchIndex] = newMessage
                        updatedList
                    } else if (currentList.any { it.id == newMessage.id }) {
                        currentList
                    } else {
                        currentList + newMessage
                    }
                }
            }
        }

        // Send queued retry messages when WebSocket goes online
        CoroutineScope(Dispatchers.IO).launch {
            // Each time the state becomes true, the queue is copied and cleared under the lock and
            // then resent with isRetry so no second local copy is added. If the link drops again
            // mid-resend, sendMessage queues the text once more.
            chatWebSocketClient.connectionState.collect { connected ->
                if (connected && retryQueue.isNotEmpty()) {
                    val queueCopy = synchronized(retryQueue) {
                        retryQueue.toList().also { retryQueue.clear() }
                    }
                    queueCopy.forEach { msg ->
                        sendMessage(msg, isRetry = true)
                    }
                }
            }
        }

        // Listen for login changes to automatically re-connect the chat session using the new JWT token
        tokenListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == "jwt_token") {
                // Reacts only to the token key, and reconnects only when the new token is
                // non-empty and a session is already known.
                val newToken = sharedPreferences.getString("jwt_token", null)
                val sessionId = currentSessionId
                if (!newToken.isNullOrEmpty() && sessionId != null) {
                    Log.d("ChatRepository", "jwt_token changed. Re-firing WebSocket/STOMP connection...")
                    connectWebSocket(sessionId)
                }
            }
        }
        sharedPreferences.registerOnSharedPreferenceChangeListener(tokenListener)
    }

    val webSocketConnectionState: Flow<Boolean>
        get() = chatWebSocketClient.connectionState

    suspend fun connectAndLoadHistory(productId: Long? = null): Result<Unit> {
        val userId = getCurrentUserId() ?: return Result.failure(Exception("User not authenticated"))
        
        // Drop any previous connection and messages before loading
        disconnect()

        return try {
            // 1. Fetch active conversation and history from API
            val convResponse = chatApi.getConversation(userId)
            // Both the HTTP status and the body's success flag must pass; a missing history counts
            // as an empty list.
            if (convResponse.isSuccessful && convResponse.body()?.success == true) {
                val convData = convResponse.body()?.data
                val history = convData?.messages ?: emptyList()
                _messages.value = history

                val sessionId = convData?.sessionId
                if (sessionId != null) {
                    currentSessionId = sessionId
                    connectWebSocket(sessionId)

                    // If a different product was passed, start a session for it in the background
                    if (productId != null && productId > 0 && convData?.relatedProductId != productId) {
                        CoroutineScope(Dispatchers.IO).launch {
                            try {
                                chatApi.startSession(customerId = userId, productId = productId)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                } else {
                    // Create a new session if none exists
                    startNewSession(productId)
                }
                // startNewSession swallows its errors, so a still-null session id is the only sign
                // that it failed.
                if (currentSessionId == null) {
                    Result.failure(Exception("Failed to start chat session"))
                } else {
                    Result.success(Unit)
                }
            } else {
                Result.failure(Exception("Failed to load conversation history"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Leaves currentSessionId null on an unsuccessful response, a missing id or any exception.
     */
    private suspend fun startNewSession(productId: Long?) {
        val userId = getCurrentUserId() ?: return
        try {
            val response = chatApi.startSession(customerId = userId, productId = productId)
            if (response.isSuccessful && response.body()?.success == true) {
                val sessionId = response.body()?.data?.id
                if (sessionId != null) {
                    currentSessionId = sessionId
                    connectWebSocket(sessionId)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The socket connects with the auth token, then subscribes to the session's message and signal
     * topics.
     */
    private fun connectWebSocket(sessionId: Long) {
        val token = authRepository.getToken()
        // Connect over STOMP and subscribe to the session's messages and signals
        chatWebSocketClient.connect("wss://chat.example/ws/chat/websocket", token)
        chatWebSocketClient.subscribeToSession(sessionId)
        chatWebSocketClient.subscribeToSignals(sessionId)
    }

    fun sendMessage(content: String, isRetry: Boolean = false) {
        val senderId = getCurrentUserId() ?: return
        val sessionId = currentSessionId ?: return

        // Reads the flow's current value, so the choice between sending and queueing is made at
        // call time only.
        if (chatWebSocketClient.connectionState.value) {
            chatWebSocketClient.sendMessage(
                sessionId = sessionId,
                senderId = senderId,
                receiverId = null,
                content = content
            )
        } else {
            // Queued text is resent by the connection-state collector in init.
            synchronized(retryQueue) { retryQueue.add(content) }
        }

        // Optimistically update the local messages list if it's a fresh message
        if (!isRetry) {
            // Its millisecond id puts it in the optimistic range that the socket collector
            // replaces when the server echo arrives.
            val localMsg = ChatMessage(
                id = System.currentTimeMillis(),
                sessionId = sessionId,
                senderId = senderId,
                senderType = "user",
                content = content,
                timestamp = java.time.Instant.now().toString()
            )
            _messages.update { it + localMsg }
        }
    }

    suspend fun uploadFile(file: File, mediaType: String): Result<String> {
        return try {
            // An unparsable type falls back to a generic binary type.
            val mediaTypeObj = mediaType.toMediaTypeOrNull() ?: "application/octet-stream".toMediaTypeOrNull()
            val requestFile = file.asRequestBody(mediaTypeObj)
            // The part name "file" is what the upload endpoint receives; the file name goes along
            // as the part's filename.
            val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
            val response = chatApi.uploadChatMedia(body)
            if (response.isSuccessful && response.body()?.success == true) {
                // On success it returns the response data, or an empty string if the body carries
                // none.
                Result.success(response.body()?.data ?: "")
            } else {
                Result.failure(Exception("Failed to upload file"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Builds a signal for the current session with whichever optional fields the caller supplies,
     * and sends it as-is over the socket.
     */
    fun sendSignal(
        signalType: String,
        sdp: String? = null,
        candidate: String? = null,
        sdpMid: String? = null,
        sdpMLineIndex: Int? = null,
        callType: String? = null
    ) {
        val senderId = getCurrentUserId() ?: return
        val sessionId = currentSessionId ?: return
        val signal = ChatSignal(
            type = signalType,
            sessionId = sessionId,
            senderId = senderId.toString(),
            sdp = sdp,
            candidate = candidate,
            sdpMid = sdpMid,
            sdpMLineIndex = sdpMLineIndex,
            callType = callType
        )
        chatWebSocketClient.sendSignal(signal)
    }

    fun disconnect() {
        // Also called at the start of every history load, so it must leave the repository
        // reusable.
        chatWebSocketClient.disconnect()
        _messages.value = emptyList()
        currentSessionId = null
    }
}
