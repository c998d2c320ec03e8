package com.peldatix.app.presentation.support

import androidx.compose.runtime.MutableState
import java.io.File

class CameraCaptureAction(
    private val viewModel: SupportViewModel,
    private val isCameraOpen: MutableState<Boolean>,
    private val attachedImages: MutableState<List<File>>,
) : (File, String?) -> Unit {
    override fun invoke(file: File, caption: String?) {
        // The camera closes in both branches, before sending or queuing.
        isCameraOpen.value = false
        // A captioned photo is sent right away; otherwise it is queued as an attachment
        if (!caption.isNullOrBlank()) {
            viewModel.sendImages(listOf(file), caption)
        } else {
            // Assigns a new list so the change is observed; a blank caption counts as none.
            attachedImages.value = attachedImages.value + file
        }
    }
}
