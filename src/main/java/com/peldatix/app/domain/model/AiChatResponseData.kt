/*
 * Carries one AI chat reply's details; every field is nullable and defaults to null, so any may be
 * absent.
 */
package com.peldatix.app.domain.model

data class AiChatResponseData(
    val reply: String? = null,
    val message: String? = null,
    val detectedLanguage: String? = null,
    val intent: String? = null,
    val recommendedProducts: List<Product>? = null,
    val suggestions: List<String>? = null,
    val executionTimeMs: Int? = null
)
