package com.peldatix.app.presentation.seller

import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * يُعلّم رسالة بحالة فشل (FAILED) عند فشل الإرسال.
 */
fun markMessageFailed(
    messages: SnapshotStateList<LiveInstantMessage>,
    tempId: String
) {
    val idx = messages.indexOfFirst { it.id == tempId }
    // An unknown tempId is ignored, and only the first match is marked.
    if (idx != -1) {
        // Replacing the element with a copy, rather than mutating it, lets the snapshot list
        // observe the change.
        messages[idx] = messages[idx].copy(status = MessageDeliveryStatus.FAILED)
    }
}
