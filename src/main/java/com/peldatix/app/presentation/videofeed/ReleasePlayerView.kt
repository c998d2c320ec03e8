/*
 * Release callback that detaches the player from a view being discarded, leaving the player itself
 * untouched.
 */
package com.peldatix.app.presentation.videofeed

import androidx.media3.ui.PlayerView

internal object ReleasePlayerView : (PlayerView) -> Unit {

    override fun invoke(playerView: PlayerView) {
        playerView.player = null
    }
}
