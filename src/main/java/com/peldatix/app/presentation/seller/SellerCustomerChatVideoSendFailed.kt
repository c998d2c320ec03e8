/*
 * Callback for a failed video upload: the pending message with id tempId is marked FAILED by
 * replacing its list element, so observers of the list see the change, and then a short toast is
 * shown.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.snapshots.SnapshotStateList

internal class SellerCustomerChatVideoSendFailed(
    private val messages: SnapshotStateList<LiveInstantMessage>,
    private val context: Context,
    private val tempId: String,
) : () -> Unit {
    override operator fun invoke() {
        val idx = messages.indexOfFirst { it.id == tempId }
        if (idx != -1) {
            messages[idx] = messages[idx].copy(status = MessageDeliveryStatus.FAILED)
        }
        Toast.makeText(context, "فشل رفع الفيديو إلى الخادم", Toast.LENGTH_SHORT).show()
    }
}
