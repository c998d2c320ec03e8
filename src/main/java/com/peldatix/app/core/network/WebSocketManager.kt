/*
 * Keeps one OkHttp WebSocket chat connection open, passes incoming text frames to a shared flow,
 * and retries with exponential backoff after a failure. connect() builds the request with an
 * optional bearer header and registers a listener whose callbacks update isConnected and
 * webSocket. onFailure hands off to reconnect(), which schedules another connect() on an IO
 * coroutine scope. sendMessage writes only while the socket is open, and disconnect() cancels any
 * pending retry before it closes the socket.
 */
package com.peldatix.app.core.network

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import kotlin.math.pow

class WebSocketManager(
    private val client: OkHttpClient,
    private val token: String?
) {
    private var webSocket: WebSocket? = null

    private var isConnected = false
    /**
     * Counts consecutive failed tries; only a successful onOpen resets it, and disconnect() leaves
     * it unchanged, so the retry budget carries over to a later connect().
     */
    private var reconnectAttempts = 0
    private val maxReconnectAttempts = 5
    private var reconnectJob: Job? = null
    private val scope = CoroutineScope(Dispatchers.IO)

    private val _messages = MutableSharedFlow<String>()
    val messages: SharedFlow<String> = _messages.asSharedFlow()

    fun connect() {
        // webSocket is set as soon as newWebSocket returns, before the handshake finishes, so this
        // guard also blocks a second socket while the first is still opening.
        if (isConnected || webSocket != null) return

        val url = "wss://api.chatservice.example/ws/chat/websocket"
        val request = Request.Builder()
            .url(url)
            .apply {
                token?.let { addHeader("Authorization", "Bearer $it") }
            }
            .build()

        webSocket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                Log.d("WebSocket", "Connected")
                isConnected = true
                reconnectAttempts = 0
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                // emit on an unbuffered flow suspends until every collector takes the value, so it
                // runs in scope, started undispatched so messages queue in arrival order; with no
                // collector the text is dropped.
                scope.launch(start = CoroutineStart.UNDISPATCHED) {
                    _messages.emit(text)
                }
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                Log.d("WebSocket", "Closed: $reason")
                isConnected = false
                // The identity check stops a late callback from an older socket clearing a newer
                // one; after disconnect() the field is already null, so nothing changes.
                if (this@WebSocketManager.webSocket === webSocket) this@WebSocketManager.webSocket = null
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                Log.e("WebSocket", "Error", t)
                isConnected = false
                if (this@WebSocketManager.webSocket === webSocket) this@WebSocketManager.webSocket = null
                reconnect()
            }
        })
    }

    private fun reconnect() {
        // Retries stop after five: as reconnectAttempts goes from 1 to 5 the delay is 2000, 4000,
        // 8000, 16000 and 32000 ms, and a sixth failure only leaves the manager disconnected.
        if (reconnectAttempts < maxReconnectAttempts) {
            reconnectAttempts++
            // Exponential Backoff: Wait longer each time (2s, 4s, 8s...)
            val delayTime = (1000 * 2.0.pow(reconnectAttempts)).toLong()

            Log.d("WebSocket", "Reconnecting in $delayTime ms...")
            reconnectJob = scope.launch {
                delay(delayTime) // Wait before trying again
                // A retry that runs after a manual connect() finds webSocket set and returns
                // without opening another socket.
                connect()
            }
        }
    }

    fun sendMessage(message: String) {
        // Text sent before onOpen or after a close or failure is dropped, not queued.
        if (isConnected) {
            webSocket?.send(message)
        }
    }

    fun disconnect() {
        reconnectJob?.cancel()
        // Code 1000 is the WebSocket normal-closure status; webSocket is cleared right after, so
        // the later onClosed for this socket matches nothing.
        webSocket?.close(1000, "User disconnected")
        webSocket = null
        isConnected = false
    }
}
