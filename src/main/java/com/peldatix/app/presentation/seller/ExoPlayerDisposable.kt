/*
 * Serves as a Compose effect disposal result that stops, then releases, the given ExoPlayer.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.DisposableEffectResult

class ExoPlayerDisposable(private val exoPlayer: androidx.media3.exoplayer.ExoPlayer) :
        DisposableEffectResult {
    override fun dispose() {
        exoPlayer.stop()
        exoPlayer.release()
    }
}
