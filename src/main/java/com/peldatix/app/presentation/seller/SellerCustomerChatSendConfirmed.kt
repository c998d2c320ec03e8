/*
 * Callback run when the server confirms a send: it swaps the pending message's temporary id for
 * the server id, keeps tempId in clientTempId and marks the message SENT.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.snapshots.SnapshotStateList

internal class SellerCustomerChatSendConfirmed(
    private val messages: SnapshotStateList<LiveInstantMessage>,
    private val realId: String?,
    private val tempId: String,
    private val serverTimestamp: String?,
) : () -> Unit {
    override operator fun invoke() {
        val idx = messages.indexOfFirst { it.id == tempId }
        if (idx != -1) {
            val msg = messages[idx]
            // A null or blank server timestamp keeps the local one; otherwise the server value is
            // passed through formatChatTimestamp.
            val newTimestamp =
                if (serverTimestamp != null && serverTimestamp.isNotBlank()) {
                    formatChatTimestamp(serverTimestamp)
                } else {
                    messages[idx].timestamp
                }
            messages[idx] =
                msg.copy(
                    id = realId ?: messages[idx].id,
                    clientTempId = tempId,
                    timestamp = newTimestamp,
                    status = MessageDeliveryStatus.SENT,
                )
        }
    }
}
