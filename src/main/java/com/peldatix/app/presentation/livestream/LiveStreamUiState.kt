/*
 * Immutable snapshot of the live stream screen; the defaults describe the first load: loading, not
 * connected, not live, no error, viewing as a guest.
 */
package com.peldatix.app.presentation.livestream

/**
 * Updates copy the snapshot with new field values; viewerCount and roomType are stored as text,
 * not as a number or an enum.
 */
data class LiveStreamUiState(
    val isConnected: Boolean = false,
    val isLive: Boolean = false,
    val isLoading: Boolean = true,
    val error: String? = null,
    val streamUrl: String? = null,
    val hostName: String = "",
    val viewerCount: String = "",
    val currentUserId: Long = -1L,
    val currentUserName: String = "",
    val isGuest: Boolean = true,
    val isHost: Boolean = false,
    val isModerator: Boolean = false,
    val isSpeaker: Boolean = false,
    val isMuted: Boolean = false,
    val isBanned: Boolean = false,
    val isSpeakingMicMuted: Boolean = false,

    val roomType: String = "BROADCAST",
    val roomTitle: String = "غرفة العملاء المباشرة",
    val moderationNotice: String? = null,
    val isStreamEnded: Boolean = false,
    val isReminderSet: Boolean = false,
    val isMinimized: Boolean = false,
    val showLoginDialog: Boolean = false
)
