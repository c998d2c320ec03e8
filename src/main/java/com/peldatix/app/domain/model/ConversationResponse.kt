/*
 * Carries a user's chat messages; the session and message list may be null.
 */
package com.peldatix.app.domain.model

data class ConversationResponse(
    val userId: Long,
    val sessionId: Long?,
    val relatedProductId: Long? = null,
    val messages: List<ChatMessage>?
)
