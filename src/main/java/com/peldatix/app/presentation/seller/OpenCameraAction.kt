/*
 * Closes the attachment sheet and then passes the context, the three camera launchers and the
 * capture-file state to launchCameraSafely. It keeps no state of its own, only references to state
 * owned by the caller.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

import java.io.File

internal class OpenCameraAction(
    private val showAttachmentSheet: MutableState<Boolean>,
    private val context: Context,
    private val cameraPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val takePictureLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    private val cameraPreviewLauncher: ManagedActivityResultLauncher<Void?, Bitmap?>,
    private val cameraCaptureFile: MutableState<File?>,
) : () -> Unit {
    override fun invoke() {
        // The sheet flag is cleared before launching, so the sheet is already hidden when the
        // camera flow starts.
        showAttachmentSheet.value = false
        launchCameraSafely(
            context,
            cameraPermissionLauncher,
            takePictureLauncher,
            cameraPreviewLauncher,
            cameraCaptureFile,
        )
    }
}
