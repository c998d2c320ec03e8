/*
 * Immutable value describing one live speaker; only userId and userName lack defaults.
 */
package com.peldatix.app.presentation.livestream

/**
 * Omitting the optional fields gives a speaking, unmuted, camera-off participant in seat 1.
 */
data class LiveSpeakerParticipant(
    val userId: Long,
    val userName: String,
    val avatarUrl: String? = null,
    val isMuted: Boolean = false,
    val isSpeaking: Boolean = true,
    val isVideoOn: Boolean = false,
    val videoUrl: String? = null,
    val seatNumber: Int = 1,
    val isCoHost: Boolean = false
)
