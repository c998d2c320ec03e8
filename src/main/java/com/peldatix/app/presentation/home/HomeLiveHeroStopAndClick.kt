package com.peldatix.app.presentation.home

import androidx.media3.exoplayer.ExoPlayer

/**
 * Stops this hero's player then invokes the click handler.
 */
private class HomeLiveHeroStopAndClick(
    private val exoPlayer: ExoPlayer,
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // A player exception here is swallowed, so it does not block onClick.
        try { exoPlayer.playWhenReady = false; exoPlayer.stop() } catch (_: Exception) {}
        onClick()
    }
}
