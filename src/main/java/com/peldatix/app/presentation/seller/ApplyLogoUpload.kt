/*
 * Clears the logo uploading flag, then, only if the upload returned at least one URL, stores the
 * first as the logo input and posts a localized success toast.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

/** Applies a successful logo upload result; updates [isUploadingLogo], [logoUrlInput], and [toastMessage]. */
internal fun applyLogoUpload(
    uploaded: List<String>,
    isRtl: Boolean,
    isUploadingLogo: MutableState<Boolean>,
    logoUrlInput: MutableState<String>,
    toastMessage: MutableState<String?>,
) {
    isUploadingLogo.value = false
    // An empty list leaves the logo input and toast untouched.
    if (uploaded.isNotEmpty()) {
        logoUrlInput.value = uploaded.first()
        toastMessage.value =
            if (isRtl) "تم رفع شعار المتجر بنجاح! ✨" else "Store logo uploaded successfully!"
    }
}
