/*
 * Holds an AI chat result; built with no arguments, it reports failure without data or error.
 */
package com.peldatix.app.domain.model

data class AiChatResponse(
    val success: Boolean = false,
    val data: AiChatResponseData? = null,
    val error: String? = null
)
