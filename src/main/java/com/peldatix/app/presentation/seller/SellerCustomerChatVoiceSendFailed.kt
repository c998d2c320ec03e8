/*
 * Callback for a failed voice upload: it marks the pending message matching tempId as FAILED and
 * shows a short toast, and it leaves the list unchanged if no message matches.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.snapshots.SnapshotStateList

internal class SellerCustomerChatVoiceSendFailed(
    private val messages: SnapshotStateList<LiveInstantMessage>,
    private val context: Context,
    private val tempId: String,
) : () -> Unit {
    override operator fun invoke() {
        val idx = messages.indexOfFirst { it.id == tempId }
        if (idx != -1) {
            messages[idx] = messages[idx].copy(status = MessageDeliveryStatus.FAILED)
        }
        Toast.makeText(context, "فشل رفع الرسالة الصوتية إلى الخادم", Toast.LENGTH_SHORT).show()
    }
}
