/*
 * Function object that sets the shared draftSavedToast flag. Repeated calls simply leave it true.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

internal data class VendorProductUploadDraftSavedToast(
    private val draftSavedToast: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        draftSavedToast.value = true
    }
}
