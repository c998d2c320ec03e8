/*
 * Shows the invoice upload failure text in the user's text direction and re-enables submission by
 * clearing the submitting flag.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

private fun showInvoiceUploadError(
    isRtl: Boolean,
    errorMessage: MutableState<String>,
    isSubmitting: MutableState<Boolean>
) {
    errorMessage.value = if (isRtl) {
        "تعذر رفع صور الفواتير، يرجى إعادة المحاولة"
    } else {
        "Failed to upload invoice images, please retry"
    }
    isSubmitting.value = false
}
