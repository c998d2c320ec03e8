/*
 * Steps the camera zoom 1x, 2x, 3x, then back to 1x, recording the level and a badge timestamp,
 * then toasts the level.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

import com.pedro.rtplibrary.rtmp.RtmpCamera2

class SellerLiveStudioZoomCycle(
    private val context: Context,
    private val currentZoom: MutableFloatState,
    private val rtmpCamera: MutableState<RtmpCamera2?>,
    private val zoomBadgeTimestamp: MutableLongState
) : () -> Unit {
    /**
     * Non-exact values are bucketed: 1.5 goes to 2.0, 2.5 goes to 3.0, and 2.8 or more resets to
     * 1.0.
     */
    override fun invoke() {
        // Cycles 1x -> 2x -> 3x -> 1x
        val nextZoom = if (currentZoom.floatValue < 1.8f) 2.0f
            else if (currentZoom.floatValue < 2.8f) 3.0f
            else 1.0f
        // State and timestamp change only if setZoom succeeds; the toast still names the attempted
        // level.
        try {
            rtmpCamera.value?.setZoom(nextZoom)
            currentZoom.floatValue = nextZoom
            zoomBadgeTimestamp.longValue = System.currentTimeMillis()
        } catch (_: Exception) {}
        Toast.makeText(context, "التقريب: ${if (nextZoom > 1.2f) "${nextZoom.toInt()}x (تركيز فائق)" else "1x (عريض)"}", Toast.LENGTH_SHORT).show()
    }
}
