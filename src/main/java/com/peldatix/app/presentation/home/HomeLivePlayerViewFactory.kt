package com.peldatix.app.presentation.home

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView

/**
 * Creates a controller-less PlayerView bound to the given player,
 * zoomed to fill its bounds.
 */
internal class HomeLivePlayerViewFactory(
    private val exoPlayer: ExoPlayer
) : (Context) -> PlayerView {
    override fun invoke(ctx: Context): PlayerView =
        PlayerView(ctx).apply {
            player = exoPlayer
            // No on-screen controls appear; playback is driven only from code.
            useController = false
            // ZOOM keeps the aspect ratio and crops to fill, with no letterboxing.
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        }
}
