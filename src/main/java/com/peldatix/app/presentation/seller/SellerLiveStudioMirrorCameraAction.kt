/*
 * Toggles the mirror flag, applies it as a flip on the OpenGL preview and confirms the new state
 * in a toast.
 */
package com.peldatix.app.presentation.seller

import android.widget.Toast

class SellerLiveStudioMirrorCameraAction(
    private val context: android.content.Context,
    private val isMirrored: androidx.compose.runtime.MutableState<Boolean>,
    private val openGlViewRef: androidx.compose.runtime.MutableState<com.pedro.rtplibrary.view.OpenGlView?>,
    private val isFrontCamera: androidx.compose.runtime.MutableState<Boolean>
) : () -> Unit {
	override fun invoke() {
        // The flag flips first, so the flip value and the toast text below use the new state.
        isMirrored.value = !isMirrored.value
        // Example: a mirrored front camera gets flip false, and a mirrored back camera gets true.
        try {
            // Mirroring inverts the default flip, which is on for the front camera
            openGlViewRef.value?.setCameraFlip(if (isMirrored.value) !isFrontCamera.value else isFrontCamera.value, false)
        } catch (_: Exception) {}
        // The toast is shown even if setting the flip threw.
        Toast.makeText(context, if (isMirrored.value) "تم عكس اتجاه الكاميرا" else "الاتجاه الطبيعي", Toast.LENGTH_SHORT).show()
    }
}
