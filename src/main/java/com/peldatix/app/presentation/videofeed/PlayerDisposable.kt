/*
 * Effect cleanup for a pooled player: removes the feed listener first, then returns the player to
 * the pool so a reused instance carries no old callbacks.
 */
package com.peldatix.app.presentation.videofeed

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

import com.peldatix.app.presentation.components.ExoPlayerPool

internal class PlayerDisposable(
    private val exoPlayer: ExoPlayer,
    private val listener: PlayerListener
) : DisposableEffectResult {

    override fun dispose() {
        exoPlayer.removeListener(listener)
        ExoPlayerPool.releasePlayer(exoPlayer)
    }
}
