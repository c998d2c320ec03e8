/*
 * Each call steps a manual rotation of the camera view by 90 degrees and shows the resulting angle
 * in a toast. A non-zero angle is set directly on the OpenGL view. Returning to zero restarts the
 * preview at the device's own orientation when the camera is not streaming.
 */
package com.peldatix.app.presentation.seller

import android.widget.Toast

class SellerLiveStudioRotateCameraAction(
    private val context: android.content.Context,
    private val manualRotation: androidx.compose.runtime.MutableState<Int>,
    private val openGlViewRef: androidx.compose.runtime.MutableState<com.pedro.rtplibrary.view.OpenGlView?>,
    private val isFrontCamera: androidx.compose.runtime.MutableState<Boolean>,
    private val rtmpCamera: androidx.compose.runtime.MutableState<com.pedro.rtplibrary.rtmp.RtmpCamera2?>
) : () -> Unit {
	override fun invoke() {
        // Starting from 0, the values cycle 90, 180, 270, then (270 + 90) % 360 = 0, so the fourth
        // press restores the default.
        manualRotation.value = (manualRotation.value + 90) % 360
        try {
            if (manualRotation.value != 0) {
                openGlViewRef.value?.setRotation(manualRotation.value)
            } else {
                // Back to default: restart the preview with the device orientation unless streaming
                val rot = com.pedro.encoder.input.video.CameraHelper.getCameraOrientation(context)
                val facing = if (isFrontCamera.value) com.pedro.encoder.input.video.CameraHelper.Facing.FRONT else com.pedro.encoder.input.video.CameraHelper.Facing.BACK
                // Falls back to the manager's camera when the local state holds none.
                val cam = rtmpCamera.value ?: SellerLiveStudioManager.rtmpCamera
                // The preview is restarted only while not streaming. Otherwise the view rotation
                // is just reset to 0.
                if (cam != null && !cam.isStreaming) {
                    cam.stopPreview()
                    // The preview restarts at 1280x720 with the orientation read from the device.
                    cam.startPreview(facing, 1280, 720, rot)
                } else {
                    openGlViewRef.value?.setRotation(0)
                }
            }
        } catch (_: Exception) {}
        // The toast reflects manualRotation even if applying it threw.
        Toast.makeText(context, if (manualRotation.value != 0) "زاوية الكاميرا: ${manualRotation.value}°" else "زاوية الكاميرا: الافتراضية", Toast.LENGTH_SHORT).show()
    }
}
