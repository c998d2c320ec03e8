package com.peldatix.app.domain.model

// ───────────────────────── Video Call Chat Signal ─────────────────────────

data class ChatSignal(
    val type: String,
    val sessionId: Long,
    val senderId: String,
    val receiverId: String? = null,
    val sdp: String? = null,
    val candidate: String? = null,
    val sdpMid: String? = null,
    val sdpMLineIndex: Int? = null,
    val callType: String? = null
)
