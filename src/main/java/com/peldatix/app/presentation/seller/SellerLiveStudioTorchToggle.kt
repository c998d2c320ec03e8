/*
 * Flips isTorchOn and sets the camera lantern to match.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

import com.pedro.rtplibrary.rtmp.RtmpCamera2

class SellerLiveStudioTorchToggle(
    private val isTorchOn: MutableState<Boolean>,
    private val rtmpCamera: MutableState<RtmpCamera2?>
) : () -> Unit {
    override fun invoke() {
        isTorchOn.value = !isTorchOn.value
        // The flag is flipped before this call, so it keeps its new value even if the lantern call
        // throws.
        try {
            if (isTorchOn.value) rtmpCamera.value?.enableLantern() else rtmpCamera.value?.disableLantern()
        } catch (_: Exception) {}
    }
}
