/*
 * Callback for a failed image upload: it finds the pending message by tempId, marks it FAILED in
 * the observed list and shows a short toast.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.snapshots.SnapshotStateList

internal class SellerCustomerChatImageSendFailed(
    private val messages: SnapshotStateList<LiveInstantMessage>,
    private val context: Context,
    private val tempId: String,
) : () -> Unit {
    override operator fun invoke() {
        val idx = messages.indexOfFirst { it.id == tempId }
        // If no message has that id (index -1), the list is left unchanged.
        if (idx != -1) {
            messages[idx] = messages[idx].copy(status = MessageDeliveryStatus.FAILED)
        }
        Toast.makeText(context, "فشل رفع الصورة إلى الخادم", Toast.LENGTH_SHORT).show()
    }
}
