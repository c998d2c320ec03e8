/*
 * Uploads the new invoices one after another. Each result is applied to the shared state on the
 * main thread before the next upload starts. After the loop, the uploading flag is worked out
 * again from the items.
 */
package com.peldatix.app.presentation.vendor

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun VendorApplicationScreenInvoicesUpload(
    newItems: List<SelectedInvoiceItem>,
    isUploadingInvoices: MutableState<Boolean>,
    context: Context,
    jwtToken: String?,
    invoiceItems: MutableState<List<SelectedInvoiceItem>>,
    uploadedInvoiceUrls: MutableState<List<String>>
) {
    isUploadingInvoices.value = true
    for (item in newItems) {
        val uploadedUrl = uploadSingleInvoice(context, item.uri, jwtToken ?: "")
        withContext(Dispatchers.Main) {
            VendorApplicationScreenInvoicesUpdateItems(invoiceItems, item, uploadedUrl, uploadedInvoiceUrls)
        }
    }
    // The flag is derived from the items rather than set to false, so it stays true while any item
    // still reports that it is uploading.
    withContext(Dispatchers.Main) {
        VendorApplicationScreenInvoicesUploadingFlag(invoiceItems, isUploadingInvoices)
    }
}
