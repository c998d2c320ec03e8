/*
 * Joins the effective room as the logged-in user under the resolved name, and logs any failure so
 * the caller never sees an exception.
 */
package com.peldatix.app.presentation.livestream

import android.util.Log

import com.peldatix.app.domain.model.User

internal suspend fun LiveStreamViewModel.joinRoomAfterLogin(
    user: User,
    resolvedName: String,
) {
    try {
        homeRepository.joinLiveRoom(effectiveRoomId, user.id, resolvedName)
    } catch (e: Exception) {
        Log.e("LiveStreamVM", "Error joining live room after login", e)
    }
}
