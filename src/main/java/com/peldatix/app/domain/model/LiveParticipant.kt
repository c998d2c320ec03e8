/*
 * Holds one live-session participant's role, status, seller and store ids, media session details
 * and media flags, with case-insensitive helpers that test the role and status strings.
 */
package com.peldatix.app.domain.model

/**
 * Live participant (viewer, co-host, guest)
 */
data class LiveParticipant(
    val id: Long? = null,
    val userId: Long? = null,
    val userName: String? = null,
    val avatarUrl: String? = null,
    val role: String? = null, // "HOST", "AUDIENCE", "SPEAKER", "CO_HOST", "GUEST", "MODERATOR"
    val status: String? = "CONNECTED", // "CONNECTED", "ACCEPTED"
    val sellerId: Long? = null,
    val storeId: Long? = null,
    val isMuted: Boolean = false,
    val isCameraEnabled: Boolean = true,
    val isAudioEnabled: Boolean = true,
    val isVideoEnabled: Boolean = true,
    val isBanned: Boolean = false,
    val mediaSessionId: String? = null,
    val mediaNodeId: Long? = null,
    val connectionState: String? = "CONNECTED",
    val action: String? = null, // "REQUEST", "APPROVED", "JOINED"
    val wantsVideo: Boolean = false
) {
    /**
     * Each role check compares ignoring case, so "host" also matches; a null role makes every role
     * check return false.
     */
    fun isHost(): Boolean {
        return role?.equals("HOST", ignoreCase = true) == true
    }
    
    fun isCoHost(): Boolean {
        return role?.equals("CO_HOST", ignoreCase = true) == true
    }
    
    fun isGuest(): Boolean {
        return role?.equals("GUEST", ignoreCase = true) == true
    }
    
    fun isModerator(): Boolean {
        return role?.equals("MODERATOR", ignoreCase = true) == true
    }
    
    fun isSpeaker(): Boolean {
        return role?.equals("SPEAKER", ignoreCase = true) == true
    }
    
    fun isAudience(): Boolean {
        return role?.equals("AUDIENCE", ignoreCase = true) == true
    }

    /**
     * Treats both CONNECTED and ACCEPTED as connected, ignoring case; a null status gives false,
     * and connectionState is not consulted here.
     */
    fun isConnected(): Boolean {
        return status?.equals("CONNECTED", ignoreCase = true) == true ||
            status?.equals("ACCEPTED", ignoreCase = true) == true
    }
}
