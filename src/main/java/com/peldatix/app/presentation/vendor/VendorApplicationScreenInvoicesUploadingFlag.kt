/*
 * Sets the uploading flag to true only while some invoice item is still uploading; an empty list
 * gives false.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

internal fun VendorApplicationScreenInvoicesUploadingFlag(
    invoiceItems: MutableState<List<SelectedInvoiceItem>>,
    isUploadingInvoices: MutableState<Boolean>
) {
    isUploadingInvoices.value = invoiceItems.value.any { it.isUploading }
}
