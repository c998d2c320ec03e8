package com.peldatix.app.presentation.home

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer

/**
 * DisposableEffect result that removes lifecycle observer and releases the
 * ExoPlayer when the Composable leaves composition.
 */
private class HomeLiveHeroDispose(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val exoPlayer: ExoPlayer
) : DisposableEffectResult {
    override fun dispose() {
        // The observer is removed first so later lifecycle events cannot reach a released player.
        lifecycleOwner.lifecycle.removeObserver(observer)
        // Exceptions from stopping or releasing are ignored, so dispose does not throw them.
        try {
            exoPlayer.stop()
            exoPlayer.release()
        } catch (e: Exception) { }
    }
}
