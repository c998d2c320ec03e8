/*
 * Immutable value holding one message of a chat session.
 */
package com.peldatix.app.domain.model

/**
 * id and timestamp default to null, and a new message starts unread with type TEXT.
 */
data class ChatMessage(
    val id: Long? = null, 
    val sessionId: Long,
    val senderId: Long,
    val senderType: String,
    val receiverId: Long? = null,
    val content: String,
    val timestamp: String? = null,
    val isRead: Boolean = false,
    val type: String = "TEXT",
    val mediaUrl: String? = null
)
