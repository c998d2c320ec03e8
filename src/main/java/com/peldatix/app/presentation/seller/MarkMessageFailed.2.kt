package com.peldatix.app.presentation.seller

import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * يُعلّم رسالة بحالة فشل (FAILED) عند فشل الإرسال.
 */
fun markMessageFailed(
    messages: SnapshotStateList<LiveInstantMessage>,
    tempId: String
) {
    // An unknown tempId is a no-op; only the first message with that id becomes FAILED.
    val idx = messages.indexOfFirst { it.id == tempId }
    if (idx != -1) {
        messages[idx] = messages[idx].copy(status = MessageDeliveryStatus.FAILED)
    }
}
