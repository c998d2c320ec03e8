/*
 * Reports a failed cover image upload by turning off the submitting flag, clearing the progress
 * text and setting a localized error message about the connection.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

internal fun showCoverUploadFailure(
    isRtl: Boolean,
    isSubmitting: MutableState<Boolean>,
    uploadStatusText: MutableState<String?>,
    errorMessage: MutableState<String>
) {
    setSubmitting(isSubmitting, false)
    // Progress text is cleared so only the error remains visible once uploading stops.
    setUploadStatusText(uploadStatusText, null)
    setErrorMessage(
        errorMessage,
        if (isRtl) {
            "فشل رفع صورة الغلاف للمنتج. يرجى التحقق من اتصال الإنترنت والمحاولة مجدداً."
        } else {
            "Failed to upload cover image. Please check internet connection."
        }
    )
}
