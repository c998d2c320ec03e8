/*
 * Function object that forwards each call to clearDraftAndReset unchanged.
 */
package com.peldatix.app.presentation.vendor

internal data class VendorProductUploadClearDraft(
    private val clearDraftAndReset: () -> Unit
) : () -> Unit {
    override fun invoke() = clearDraftAndReset()
}
