/*
 * Asks the home repository to join the current active room as this user, and logs any failure
 * instead of throwing it.
 */
package com.peldatix.app.presentation.livestream

import android.util.Log

internal suspend fun LiveStreamViewModel.joinCurrentUserRoom(currentUserId: Long, currentUserName: String) {
    try {
        homeRepository.joinLiveRoom(currentActiveRoomId, currentUserId, currentUserName)
    } catch (e: Exception) {
        Log.e("LiveStreamVM", "Error joining live room via API", e)
    }
}
