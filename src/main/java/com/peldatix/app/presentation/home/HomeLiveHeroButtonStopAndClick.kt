package com.peldatix.app.presentation.home

import androidx.media3.exoplayer.ExoPlayer

/**
 * Same behavior as [HomeLiveHeroStopAndClick] (stop this hero's player, then
 * invoke the click handler), used as the CTA button's onClick.
 */
private class HomeLiveHeroButtonStopAndClick(
    private val exoPlayer: ExoPlayer,
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // This matches HomeLiveHeroStopAndClick; player exceptions are swallowed, so onClick still
        // runs.
        try { exoPlayer.playWhenReady = false; exoPlayer.stop() } catch (_: Exception) {}
        onClick()
    }
}
