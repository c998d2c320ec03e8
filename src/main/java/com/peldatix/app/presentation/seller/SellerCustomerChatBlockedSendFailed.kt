/*
 * Callback run when a send is rejected: it marks the pending message whose id is tempId as FAILED,
 * sets the shared blocked flag and shows a long toast.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

internal class SellerCustomerChatBlockedSendFailed(
    private val messages: SnapshotStateList<LiveInstantMessage>,
    private val context: Context,
    private val tempId: String,
    private val isConversationBlocked: MutableState<Boolean>,
) : () -> Unit {
    override operator fun invoke() {
        val idx = messages.indexOfFirst { it.id == tempId }
        if (idx != -1) {
            messages[idx] = messages[idx].copy(status = MessageDeliveryStatus.FAILED)
        }
        // The flag is set even when no message matched, so the conversation still reads as
        // blocked.
        isConversationBlocked.value = true
        Toast.makeText(context, "تعذر إرسال الرسالة: المحادثة محظورة", Toast.LENGTH_LONG).show()
    }
}
