// Stand-in for the STOMP client library ua.naiksoftware.stomp, which no registry here serves:
// the value types its callers use. See ../Stomp.kt.
package ua.naiksoftware.stomp.dto

class StompHeader(val key: String, val value: String)

class LifecycleEvent(val type: Type, val exception: Exception? = null) {
    enum class Type { OPENED, CLOSED, ERROR, FAILED_SERVER_HEARTBEAT }
}

/** A frame received from the server: its command, headers and body. */
class StompMessage(val command: String, val headers: List<StompHeader>, val payload: String) {
    fun findHeader(key: String): String? = headers.firstOrNull { it.key == key }?.value
}
