/*
 * Applies one invoice's upload result to the shared list. The matching item (same id) either gets
 * its remote URL and succeeds, or fails when the URL is null or blank. The uploaded URL list is
 * then rebuilt from every item that has a remote URL.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

internal fun VendorApplicationScreenInvoicesUpdateItems(
    invoiceItems: MutableState<List<SelectedInvoiceItem>>,
    item: SelectedInvoiceItem,
    uploadedUrl: String?,
    uploadedInvoiceUrls: MutableState<List<String>>
) {
    invoiceItems.value =
        invoiceItems.value.map {
            if (it.id == item.id) {
                if (!uploadedUrl.isNullOrBlank()) {
                    it.copy(remoteUrl = uploadedUrl, isUploading = false, isSuccess = true, isError = false)
                } else {
                    it.copy(isUploading = false, isSuccess = false, isError = true)
                }
            } else {
                it
            }
        }
    uploadedInvoiceUrls.value = invoiceItems.value.mapNotNull { it.remoteUrl }
}
