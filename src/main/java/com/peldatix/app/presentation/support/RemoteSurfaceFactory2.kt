/*
 * Builds a WebRTC SurfaceViewRenderer for the given context and registers it with the view model's
 * WebRTC manager as the remote video surface, like RemoteSurfaceFactory.
 */
package com.peldatix.app.presentation.support

import android.content.Context
import org.webrtc.SurfaceViewRenderer

// Video Renderers
class RemoteSurfaceFactory2(private val viewModel: SupportViewModel) : (Context) -> SurfaceViewRenderer {
    override fun invoke(ctx: Context): SurfaceViewRenderer { return SurfaceViewRenderer(ctx).apply { viewModel.webRTCManager.initRemoteSurfaceView(this) } }
}
