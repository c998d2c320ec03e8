package com.peldatix.app.presentation.components

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

class OpenImagePicker(
    private val chatImagePickerLauncher: ManagedActivityResultLauncher<String, Uri>
) : Function0<Unit> {
    override operator fun invoke() {
        // This limits the picker to any image MIME type.
        chatImagePickerLauncher.launch("image/*")
    }
}
