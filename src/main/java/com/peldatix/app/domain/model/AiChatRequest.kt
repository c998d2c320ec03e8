package com.peldatix.app.domain.model

/**
 * Domain Model - AI Chat
 */
data class AiChatRequest(
    val message: String,
    val conversationHistory: List<Map<String, String>> = emptyList(),
    val context: Map<String, Any> = emptyMap()
)
