/*
 * Ends the saving state and shows a localized network-error toast.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

fun sellerMarketsNetworkError(
    isRtl: Boolean,
    e: Exception,
    isSaving: MutableState<Boolean>,
    toastMessage: MutableState<String>
) {
    isSaving.value = false
    // A null localizedMessage appears in the text as null.
    toastMessage.value = "${if (isRtl) "خطأ في الاتصال: " else "Network error: "}${e.localizedMessage}"
}
