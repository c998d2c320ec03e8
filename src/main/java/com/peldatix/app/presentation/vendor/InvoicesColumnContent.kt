/*
 * Renders the invoice step of the vendor application: an instruction text, a horizontal row of the
 * selected invoice photos with an uploaded count, and a button that opens the image picker. Each
 * piece of state lives in a MutableState owned by the caller, and reading `.value` here makes the
 * section recompose when the list or the uploading flag changes. The row hands each item to
 * InvoiceItemsRowContent with the same states, scope, context and token. The button fires
 * OpenInvoicePickerAction on the given launcher.
 */
package com.peldatix.app.presentation.vendor

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

/**
 * Implements the composable `(ColumnScope) -> Unit` type so an instance can be passed wherever
 * column content is expected; the received columnScope is not used, and the section builds its own
 * padded Column.
 */
internal class InvoicesColumnContent(
    val isRtl: Boolean,
    val invoiceItems: MutableState<List<SelectedInvoiceItem>>,
    val previewingInvoiceUri: MutableState<Uri?>,
    val coroutineScope: CoroutineScope,
    val context: Context,
    val jwtToken: String,
    val uploadedInvoiceUrls: MutableState<List<String>>,
    val isUploadingInvoices: MutableState<Boolean>,
    val invoicesPickerLauncher: ManagedActivityResultLauncher<String, List<Uri>>
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override operator fun invoke(columnScope: ColumnScope) {
        Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text(
                text = if (isRtl) "يرجى تصوير أو إرفاق صور واضحة لآخر فواتير مبيعات صادرة من المحل للإثبات والتحقق السريع واعتماد حسابك." 
                else "Upload clear photos of recent sales invoices issued by your shop for quick verification.",
                style = MaterialTheme.typography.bodySmall,
                color = Color(0xFF94A3B8)
            )
            // The photo row and the count line show only when at least one item is selected. With
            // an empty list, just the instruction text and the button appear.
            if (invoiceItems.value.isNotEmpty()) {
                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Built, then applied to the LazyRow's list scope (`this`) so it can emit the
                    // item entries into the row.
                    InvoiceItemsRowContent(
                        invoiceItems = invoiceItems,
                        previewingInvoiceUri = previewingInvoiceUri,
                        isRtl = isRtl,
                        coroutineScope = coroutineScope,
                        context = context,
                        jwtToken = jwtToken,
                        uploadedInvoiceUrls = uploadedInvoiceUrls
                    )(this)
                }
                // An item counts as uploaded if it is marked successful or already has a remote
                // URL. For example, with 3 items (one successful, one with a URL, one pending),
                // the text reads "3 invoice photos selected (2 uploaded ✓)" in green; with 0
                // uploaded it is gold.
                val uploadedCount = invoiceItems.value.count { it.isSuccess || it.remoteUrl != null }
                Text(
                    text = if (isRtl) "تم تحديد ${invoiceItems.value.size} صور فواتير ($uploadedCount تم رفعها بنجاح ✓)" 
                    else "${invoiceItems.value.size} invoice photos selected ($uploadedCount uploaded ✓)",
                    style = MaterialTheme.typography.bodySmall,
                    color = if (uploadedCount > 0) Color(0xFF34D399) else GoldColor,
                    fontWeight = FontWeight.Bold
                )
            }
            // Disabled while isUploadingInvoices is true, so the picker cannot be reopened during
            // an upload. The fill changes from dark slate to translucent gold once any item is
            // selected.
            Button(
                onClick = OpenInvoicePickerAction(invoicesPickerLauncher),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                enabled = !isUploadingInvoices.value,
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (invoiceItems.value.isEmpty()) Color(0xFF1E293B) else GoldColor.copy(alpha = 0.15f),
                    contentColor = GoldColor
                ),
                border = BorderStroke(1.dp, GoldColor.copy(alpha = 0.5f)),
                content = { InvoiceButtonContent(
                    isRtl = isRtl,
                    isUploadingInvoices = isUploadingInvoices,
                    invoiceItems = invoiceItems
                )(this) }
            )
        }
    }
}
