// Stand-in for the STOMP client library ua.naiksoftware.stomp, which no registry here serves
// (it is published only on JitPack): a small STOMP 1.2 client over OkHttp's WebSocket with the
// members the app calls, and RxJava 2 types as its callers use them.
package ua.naiksoftware.stomp

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import ua.naiksoftware.stomp.dto.LifecycleEvent
import ua.naiksoftware.stomp.dto.StompHeader
import ua.naiksoftware.stomp.dto.StompMessage

object Stomp {
    enum class ConnectionProvider { OKHTTP }

    fun over(provider: ConnectionProvider, uri: String, connectHttpHeaders: Map<String, String>? = null): StompClient =
        StompClient(uri, connectHttpHeaders ?: emptyMap())
}

/**
 * Opens the WebSocket on [connect], sends CONNECT and reports OPENED once the server answers
 * CONNECTED. Topic subscriptions and sends made before that go out as soon as the session is up.
 */
class StompClient(private val uri: String, private val httpHeaders: Map<String, String>) {

    private val lifecycle = PublishProcessor.create<LifecycleEvent>().toSerialized()
    private val incoming = PublishProcessor.create<StompMessage>().toSerialized()
    private val connected = BehaviorProcessor.createDefault(false).toSerialized()
    private val subscriptions = ConcurrentHashMap<String, String>() // subscription id -> destination
    private val nextId = AtomicInteger()
    private var webSocket: WebSocket? = null

    @Volatile
    var isConnected: Boolean = false
        private set

    fun lifecycle(): Flowable<LifecycleEvent> = lifecycle

    fun connect(headers: List<StompHeader>? = null) {
        val request = Request.Builder().url(uri)
            .apply { httpHeaders.forEach { (k, v) -> header(k, v) } }
            .build()
        webSocket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                val connectHeaders = listOf(StompHeader("accept-version", "1.2"), StompHeader("heart-beat", "0,0")) + headers.orEmpty()
                webSocket.send(frame("CONNECT", connectHeaders, ""))
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                text.split('\u0000').map { it.trimStart('\n', '\r') }.filter { it.isNotEmpty() }.forEach { onFrame(webSocket, parse(it)) }
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                isConnected = false
                connected.onNext(false)
                lifecycle.onNext(LifecycleEvent(LifecycleEvent.Type.ERROR, t as? Exception ?: Exception(t)))
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                isConnected = false
                connected.onNext(false)
                lifecycle.onNext(LifecycleEvent(LifecycleEvent.Type.CLOSED))
            }
        })
    }

    private fun onFrame(webSocket: WebSocket, message: StompMessage) {
        when (message.command) {
            "CONNECTED" -> {
                isConnected = true
                subscriptions.forEach { (id, destination) -> webSocket.send(subscribeFrame(id, destination)) }
                connected.onNext(true)
                lifecycle.onNext(LifecycleEvent(LifecycleEvent.Type.OPENED))
            }
            "MESSAGE" -> incoming.onNext(message)
            "ERROR" -> lifecycle.onNext(LifecycleEvent(LifecycleEvent.Type.ERROR, Exception(message.findHeader("message") ?: message.payload)))
        }
    }

    /** Messages sent to [destination]; subscribing sends SUBSCRIBE, disposing sends UNSUBSCRIBE. */
    fun topic(destination: String): Flowable<StompMessage> = Flowable.defer {
        // Each topic() call here takes its own subscription id and sends its own SUBSCRIBE, and
        // its messages are picked by the subscription header. The library instead shares one
        // stream per destination path among its callers and matches messages by their destination
        // header.
        val id = "sub-${nextId.incrementAndGet()}"
        subscriptions[id] = destination
        if (isConnected) webSocket?.send(subscribeFrame(id, destination))
        incoming.filter { it.findHeader("subscription") == id }
            .doOnCancel {
                subscriptions.remove(id)
                if (isConnected) webSocket?.send(frame("UNSUBSCRIBE", listOf(StompHeader("id", id)), ""))
            }
    }

    /** Like the library's, a send waits for the session to be up. */
    fun send(destination: String, data: String?): Completable = connected.filter { it }.firstElement().ignoreElement().andThen(Completable.fromAction {
        val socket = webSocket
        check(isConnected && socket != null) { "STOMP session is not connected" }
        val headers = listOf(StompHeader("destination", destination), StompHeader("content-type", "application/json"))
        check(socket.send(frame("SEND", headers, data ?: ""))) { "WebSocket is closed" }
    })

    fun disconnect() {
        if (isConnected) webSocket?.send(frame("DISCONNECT", emptyList(), ""))
        isConnected = false
        connected.onNext(false)
        webSocket?.close(1000, null)
        webSocket = null
        lifecycle.onNext(LifecycleEvent(LifecycleEvent.Type.CLOSED))
    }

    private fun subscribeFrame(id: String, destination: String) =
        frame("SUBSCRIBE", listOf(StompHeader("id", id), StompHeader("destination", destination)), "")

    private companion object {
        val client: OkHttpClient by lazy { OkHttpClient() }

        fun escape(s: String) = s.replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n").replace(":", "\\c")

        fun unescape(s: String) = Regex("""\\([\\rnc])""").replace(s) {
            when (it.groupValues[1]) { "r" -> "\r"; "n" -> "\n"; "c" -> ":"; else -> "\\" }
        }

        fun frame(command: String, headers: List<StompHeader>, body: String): String = buildString {
            append(command).append('\n')
            headers.forEach { append(escape(it.key)).append(':').append(escape(it.value)).append('\n') }
            append('\n').append(body).append('\u0000')
        }

        fun parse(text: String): StompMessage {
            val headerEnd = text.indexOf("\n\n").let { if (it < 0) text.length else it }
            val lines = text.substring(0, headerEnd).split('\n').map { it.trimEnd('\r') }
            val headers = lines.drop(1).filter { ':' in it }.map {
                StompHeader(unescape(it.substringBefore(':')), unescape(it.substringAfter(':')))
            }
            val body = if (headerEnd + 2 <= text.length) text.substring(headerEnd + 2) else ""
            return StompMessage(lines.first(), headers, body)
        }
    }
}
