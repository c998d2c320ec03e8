/*
 * Copies a conversation's block status into two Compose state holders.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

internal fun applyBlockStatus(
    isBlocked: Boolean,
    blockedBy: Long,
    isConversationBlockedDelegate: MutableState<Boolean>,
    blockedByUserIdDelegate: MutableState<Long?>
) {
    isConversationBlockedDelegate.value = isBlocked
    // A zero or negative id means no blocker and is stored as null.
    blockedByUserIdDelegate.value = if (blockedBy > 0) blockedBy else null
}
