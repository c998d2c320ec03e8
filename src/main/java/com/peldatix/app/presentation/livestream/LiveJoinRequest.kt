/*
 * Immutable join request in which avatarUrl may be null, wantsVideo defaults to false and
 * timestamp defaults to construction time.
 */
package com.peldatix.app.presentation.livestream

data class LiveJoinRequest(
    val userId: Long,
    val userName: String,
    val avatarUrl: String? = null,
    val wantsVideo: Boolean = false,
    val timestamp: Long = System.currentTimeMillis()
)
