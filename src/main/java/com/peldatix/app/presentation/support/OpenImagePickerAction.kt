/*
 * Closes the camera view and then opens the picker launcher filtered to the image MIME type. The
 * launcher's result is a list of URIs.
 */
package com.peldatix.app.presentation.support

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

class OpenImagePickerAction(
    private val imagePickerLauncher: ManagedActivityResultLauncher<String, List<Uri>>,
    private val isCameraOpen: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isCameraOpen.value = false
        imagePickerLauncher.launch("image/*")
    }
}
