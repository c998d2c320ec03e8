/*
 * Renders the inside of the invoice-attach button, switching between a busy state and an attach
 * prompt. Each recomposition reads two shared state holders. While the upload flag is true it
 * shows an 18dp spinner and progress text. Otherwise it shows an icon and a label whose wording
 * depends on whether any invoice items are already selected. The text language follows isRtl,
 * which is fixed when the instance is built.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.AddPhotoAlternate
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Implementing the composable function type over RowScope lets an instance be passed wherever a
 * row content lambda is expected.
 */
internal class InvoiceButtonContent(
    private val isRtl: Boolean,
    private val isUploadingInvoices: MutableState<Boolean>,
    private val invoiceItems: MutableState<List<SelectedInvoiceItem>>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // Reading .value here subscribes this composition to the flag, so toggling it swaps the
        // spinner and the prompt without building a new instance.
        if (isUploadingInvoices.value) {
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                color = GoldColor,
            )
            // The spinner and the idle icon use the same 18dp size and 8dp gap, so the leading
            // slot keeps its size in both states.
            Spacer(Modifier.width(8.dp))
            Text(
                if (isRtl) "\u062c\u0627\u0631\u064a \u0631\u0641\u0639 \u0627\u0644\u0641\u0648\u0627\u062a\u064a\u0631..."
                else "Uploading invoices..."
            )
        } else {
            // First attachment shows a photo icon, later ones a plus icon
            Icon(
                imageVector = if (invoiceItems.value.isEmpty()) Icons.Default.AddPhotoAlternate
                else Icons.Default.Add,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
            )
            Spacer(Modifier.width(8.dp))
            Text(
                text = if (invoiceItems.value.isEmpty()) {
                    if (isRtl) "\u0625\u0631\u0641\u0627\u0642 \u0635\u0648\u0631 \u0641\u0648\u0627\u062a\u064a\u0631 \u0627\u0644\u0645\u0628\u064a\u0639\u0627\u062a \u0627\u0644\u0623\u062e\u064a\u0631\u0629 \ud83d\udcf8"
                    else "Attach Sales Invoices Images \ud83d\udcf8"
                } else {
                    if (isRtl) "\u0625\u0636\u0627\u0641\u0629 \u0627\u0644\u0645\u0632\u064a\u062f \u0645\u0646 \u0635\u0648\u0631 \u0627\u0644\u0641\u0648\u0627\u062a\u064a\u0631 +"
                    else "Add More Invoices +"
                },
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}
