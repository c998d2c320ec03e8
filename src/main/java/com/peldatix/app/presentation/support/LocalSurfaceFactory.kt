/*
 * Builds a WebRTC SurfaceViewRenderer for the given context and registers it with the view model's
 * WebRTC manager as the local video surface.
 */
package com.peldatix.app.presentation.support

import android.content.Context
import org.webrtc.SurfaceViewRenderer

class LocalSurfaceFactory(private val viewModel: SupportViewModel) : (Context) -> SurfaceViewRenderer {
    override fun invoke(ctx: Context): SurfaceViewRenderer { return SurfaceViewRenderer(ctx).apply { viewModel.webRTCManager.initLocalSurfaceView(this) } }
}
