/*
 * Uploads one picked image as the store cover and reports the result through shared Compose state.
 * On a URL result the first URL becomes the cover input; an empty result leaves the cover
 * unchanged with a "set locally" toast; a thrown Exception gives a failure toast. The uploading
 * flag is cleared on all three paths.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.peldatix.app.presentation.vendor.uploadMediaToPeldatix
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Uploads [uri] for the seller cover; updates [coverUrlInput], [isUploadingCover], and [toastMessage]. */
internal suspend fun uploadCoverImage(
    context: Context,
    uri: Uri,
    jwtToken: String?,
    isRtl: Boolean,
    isUploadingCover: MutableState<Boolean>,
    coverUrlInput: MutableState<String>,
    toastMessage: MutableState<String?>,
) {
    try {
        val urls = uploadMediaToPeldatix(
            context,
            listOf(uri),
            jwtToken ?: "",
            "IMAGE",
        )
        // State writes switch to Dispatchers.Main, so the upload call itself can run on whatever
        // dispatcher the caller uses.
        withContext(Dispatchers.Main) {
            isUploadingCover.value = false
            if (urls.isNotEmpty()) {
                coverUrlInput.value = urls.first()
                toastMessage.value =
                    if (isRtl) "تم رفع صورة الغلاف بنجاح! 🖼️" else "Cover image uploaded successfully!"
            } else {
                toastMessage.value =
                    if (isRtl) "تم تعيين الغلاف محلياً 🖼️" else "Cover set locally"
            }
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            isUploadingCover.value = false
            toastMessage.value =
                if (isRtl) "فشل رفع صورة الغلاف" else "Cover image upload failed"
        }
    }
}
