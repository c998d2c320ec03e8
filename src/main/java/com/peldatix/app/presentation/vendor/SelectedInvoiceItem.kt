/*
 * Holds one picked invoice file: its local Uri, an optional remote URL, upload state flags, and an
 * id that defaults to a random UUID.
 */
package com.peldatix.app.presentation.vendor

import android.net.Uri
import java.util.UUID

data class SelectedInvoiceItem(
    val id: String = UUID.randomUUID().toString(),
    val uri: Uri,
    val remoteUrl: String? = null,
    val isUploading: Boolean = false,
    val isSuccess: Boolean = false,
    val isError: Boolean = false
)
