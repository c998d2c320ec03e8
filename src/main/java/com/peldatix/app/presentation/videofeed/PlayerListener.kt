/*
 * Player callback that writes playback events into Compose state: an error message on failure and
 * a landscape flag once the video size is known.
 */
package com.peldatix.app.presentation.videofeed

import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize

internal class PlayerListener(
    private val errorMessageState: MutableState<String?>,
    private val isLandscapeState: MutableState<Boolean>
) : Player.Listener {

    override fun onPlayerError(error: PlaybackException) {
        errorMessageState.value = "Error playing video: ${error.message}"
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        // Zero sizes, which mean the size is not yet known, are skipped; 1920x1080 gives
        // landscape, and equal sides count as portrait.
        if (videoSize.width > 0 && videoSize.height > 0) {
            isLandscapeState.value = videoSize.width > videoSize.height
        }
    }
}
