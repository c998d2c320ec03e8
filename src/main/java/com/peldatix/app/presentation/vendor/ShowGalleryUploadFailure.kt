/*
 * Reports a failed gallery upload by ending submission, clearing the progress text and setting a
 * localized error message in Arabic or English.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

internal fun showGalleryUploadFailure(
    isRtl: Boolean,
    isSubmitting: MutableState<Boolean>,
    uploadStatusText: MutableState<String?>,
    errorMessage: MutableState<String>
) {
    // Submission is switched off before the error is shown.
    setSubmitting(isSubmitting, false)
    setUploadStatusText(uploadStatusText, null)
    setErrorMessage(
        errorMessage,
        if (isRtl) {
            "فشل رفع صور المعرض. يرجى التحقق من الاتصال وإعادة المحاولة."
        } else {
            "Failed to upload gallery images."
        }
    )
}
