/*
 * Turns an exception from a product submission into screen state: it stops the submitting flag,
 * clears the upload status and shows a localized connection error.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

internal class SubmitProductErrorHandler(
    private val isRtl: Boolean,
    private val e: Exception,
    private val isSubmittingState: MutableState<Boolean>,
    private val uploadStatusTextState: MutableState<String?>,
    private val errorMessageState: MutableState<String>
) {
    fun handle() {
        isSubmittingState.value = false
        uploadStatusTextState.value = null
        // A null localizedMessage is replaced by a network hint.
        errorMessageState.value = if (isRtl) {
            "خطأ في الاتصال بالخادم: ${e.localizedMessage ?: "يرجى التحقق من الشبكة"}"
        } else {
            "Connection error: ${e.localizedMessage ?: "please check your network"}"
        }
    }
}
