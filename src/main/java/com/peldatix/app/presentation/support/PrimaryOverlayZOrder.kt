/*
 * Sets a renderer's media-overlay z-order from the shared flag, so it layers above others only
 * while local video is primary.
 */
package com.peldatix.app.presentation.support

import androidx.compose.runtime.MutableState
import org.webrtc.SurfaceViewRenderer

class PrimaryOverlayZOrder(private val isLocalVideoPrimary: MutableState<Boolean>) : (SurfaceViewRenderer) -> Unit {
    override fun invoke(view: SurfaceViewRenderer) { view.setZOrderMediaOverlay(isLocalVideoPrimary.value) }
}
