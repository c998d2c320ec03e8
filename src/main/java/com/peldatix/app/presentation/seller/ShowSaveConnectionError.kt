/*
 * Ends a failed save by clearing the saving flag and setting a localized connection-error toast.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

internal fun showSaveConnectionError(
    isRtl: Boolean,
    e: Exception,
    isSavingState: MutableState<Boolean>,
    toastMessageState: MutableState<String>
) {
    isSavingState.value = false
    // Only the RTL message appends the exception's localized message.
    toastMessageState.value = if (isRtl) "خطأ في الاتصال: " + e.localizedMessage else "Connection error"
}
