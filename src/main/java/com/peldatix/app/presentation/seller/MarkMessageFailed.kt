package com.peldatix.app.presentation.seller

internal suspend fun markMessageFailed(
    messages: androidx.compose.runtime.snapshots.SnapshotStateList<LiveInstantMessage>,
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
