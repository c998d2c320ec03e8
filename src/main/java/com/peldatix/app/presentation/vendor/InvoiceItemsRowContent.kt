/*
 * Fills a lazy list with one entry per selected invoice item. Each entry's key comes from
 * invoiceItemKey and its UI from invoiceItemContent, which also receives the shared states, scope,
 * context and token.
 */
package com.peldatix.app.presentation.vendor

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class InvoiceItemsRowContent(
    private val invoiceItems: MutableState<List<SelectedInvoiceItem>>,
    private val previewingInvoiceUri: MutableState<Uri?>,
    private val isRtl: Boolean,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val jwtToken: String,
    private val uploadedInvoiceUrls: MutableState<List<String>>,
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        // The list shown is a snapshot taken when the lazy list body runs, while the item builder
        // still gets the state holder itself.
        val currentItems = invoiceItems.value
        // Keying the entries keeps each one's state tied to its item rather than its position when
        // the list changes.
        listScope.itemsIndexed(
            items = currentItems,
            key = invoiceItemKey,
            itemContent = invoiceItemContent(
                previewingInvoiceUri = previewingInvoiceUri,
                isRtl = isRtl,
                coroutineScope = coroutineScope,
                invoiceItems = invoiceItems,
                context = context,
                jwtToken = jwtToken,
                uploadedInvoiceUrls = uploadedInvoiceUrls,
            ),
        )
    }
}
