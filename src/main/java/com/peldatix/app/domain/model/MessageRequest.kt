/*
 * Holds one message with its session and sender; senderType defaults to "user".
 */
package com.peldatix.app.domain.model

data class MessageRequest(
    val sessionId: Long,
    val senderId: Long,
    val receiverId: Long? = null,
    val senderType: String = "user",
    val message: String,
    val userId: Long? = null
)
