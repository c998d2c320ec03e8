/*
 * Pauses the shared mini player and ignores any error, then clears the UI error and marks it
 * minimized.
 */
package com.peldatix.app.presentation.livestream

internal suspend fun LiveStreamViewModel.pauseMiniPlayerAndUpdateState() {
    try {
        LiveStreamMiniPlayerManager.player?.pause()
    } catch (e: Exception) {}
    _uiState.value = _uiState.value.copy(error = null, isMinimized = true)
}
