/*
 * Uploads one image URI through uploadMediaToPeldatix with the "IMAGE" type. It then hands the
 * returned URLs to applyLogoUpload on the main dispatcher, together with the uploading flag, the
 * logo URL state and the toast state.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableState

import com.peldatix.app.presentation.vendor.uploadMediaToPeldatix

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun uploadLogoAndApply(
    context: Context,
    uri: Uri,
    jwtToken: String?,
    isRtl: Boolean,
    isUploadingLogoState: MutableState<Boolean>,
    logoUrlInputState: MutableState<String>,
    toastMessageState: MutableState<String?>
) {
    try {
        // A null token is sent as an empty string rather than skipping the upload.
        val uploadedRemoteUrls = uploadMediaToPeldatix(
            context,
            listOf(uri),
            jwtToken ?: "",
            "IMAGE"
        )
        // The Compose state handed to applyLogoUpload is updated from the main thread, not from
        // the caller's dispatcher.
        withContext(Dispatchers.Main) {
            applyLogoUpload(uploadedRemoteUrls, isRtl, isUploadingLogoState, logoUrlInputState, toastMessageState)
        }
    } catch (e: Exception) {
        // Any failure only clears the uploading flag, without a message.
        withContext(Dispatchers.Main) {
            clearUploadingLogoState(isUploadingLogoState)
        }
    }
}
