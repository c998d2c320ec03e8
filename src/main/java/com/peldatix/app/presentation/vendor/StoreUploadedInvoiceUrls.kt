/*
 * Replaces the stored invoice URL list with the given list.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

private fun storeUploadedInvoiceUrls(
    resolvedUrls: List<String>,
    uploadedInvoiceUrls: MutableState<List<String>>
) {
    uploadedInvoiceUrls.value = resolvedUrls
}
