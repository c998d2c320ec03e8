/*
 * Exposes a picker launcher as a no-argument action that asks for any image type and returns the
 * chosen URIs as a list.
 */
package com.peldatix.app.presentation.vendor

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

internal class OpenInvoicePickerAction(
    private val invoicesPickerLauncher: ManagedActivityResultLauncher<String, List<Uri>>,
) : () -> Unit {
    override fun invoke() {
        invoicesPickerLauncher.launch("image/*")
    }
}
