/*
 * Value type for one chat line, where only id, userName and message must be given.
 */
package com.peldatix.app.presentation.livestream

/**
 * timestamp defaults to the wall-clock millis at construction, and copy() keeps the existing
 * value.
 */
data class LiveChatMessage(
    val id: String,
    val userId: Long? = null,
    val userName: String,
    val message: String,
    val isHost: Boolean = false,
    val isModerator: Boolean = false,
    val isSpeaker: Boolean = false,
    val isVIP: Boolean = false,
    val timestamp: Long = System.currentTimeMillis()
)
