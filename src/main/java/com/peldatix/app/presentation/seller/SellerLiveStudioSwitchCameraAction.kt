/*
 * Toggles between the front and back camera, sets any manual rotation on the view again after the
 * switch, and names the new side in a toast.
 */
package com.peldatix.app.presentation.seller

import android.widget.Toast

class SellerLiveStudioSwitchCameraAction(
    private val context: android.content.Context,
    private val isFrontCamera: androidx.compose.runtime.MutableState<Boolean>,
    private val rtmpCamera: androidx.compose.runtime.MutableState<com.pedro.rtplibrary.rtmp.RtmpCamera2?>,
    private val manualRotation: androidx.compose.runtime.MutableState<Int>,
    private val openGlViewRef: androidx.compose.runtime.MutableState<com.pedro.rtplibrary.view.OpenGlView?>
) : () -> Unit {
	override fun invoke() {
        // The flag changes before the switch, so the mirror and rotate actions read the new side.
        isFrontCamera.value = !isFrontCamera.value
        try {
            rtmpCamera.value?.switchCamera()
            // A non-zero manual angle is set again after switching. At 0, the view is left as the
            // switch leaves it.
            if (manualRotation.value != 0) {
                openGlViewRef.value?.setRotation(manualRotation.value)
            }
        } catch (_: Exception) {}
        Toast.makeText(context, if (isFrontCamera.value) "كاميرا أمامية 🤳" else "كاميرا خلفية 📷", Toast.LENGTH_SHORT).show()
    }
}
