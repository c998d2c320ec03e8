/*
 * Holds one chat message, with an optional image, suggested products and quick replies.
 */
package com.peldatix.app.domain.model

import android.net.Uri
import java.util.UUID

/**
 * By default each message gets a random UUID and the current time in epoch milliseconds.
 */
data class AiMessage(
    val id: String = UUID.randomUUID().toString(),
    val sender: String,
    val content: String,
    val timestamp: Long = System.currentTimeMillis(),
    val imageUri: Uri? = null, // Optional image
    val suggestedProducts: List<Product>? = null,
    val quickReplies: List<String>? = null
)
