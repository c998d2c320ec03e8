/*
 * Gathers the support screen's state into one immutable snapshot whose defaults describe an idle,
 * disconnected, empty, error-free screen.
 */
package com.peldatix.app.presentation.support

import com.peldatix.app.domain.model.ChatMessage
import com.peldatix.app.domain.model.ProductDetail

/**
 * Call flags are separate booleans, so any combination can be held, and a new state comes from
 * copy().
 */
data class SupportUiState(
    val isLoading: Boolean = false,
    val messages: List<ChatMessage> = emptyList(),
    val isConnected: Boolean = false,
    val isCallActive: Boolean = false,
    val isVideoCall: Boolean = false,
    val isFallbackMode: Boolean = false,
    val isIncomingCall: Boolean = false,
    val isOutgoingCall: Boolean = false,
    val isSpeakerphoneOn: Boolean = false,
    val error: String? = null,
    val relatedProduct: ProductDetail? = null,
    val isGuest: Boolean = false,
    val isSupportTyping: Boolean = false
)
