/*
 * Closes the attachment sheet, then opens the gallery picker filtered to any image MIME type. The
 * picked Uri, or null, goes to the result callback the caller registered on galleryLauncher.
 */
package com.peldatix.app.presentation.seller

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

internal class PickGalleryImageAction(
    private val galleryLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val showAttachmentSheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showAttachmentSheet.value = false
        galleryLauncher.launch("image/*")
    }
}
