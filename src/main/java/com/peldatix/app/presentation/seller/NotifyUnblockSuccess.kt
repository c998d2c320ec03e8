/*
 * Undoes the block state after an unblock: the conversation is marked unblocked, the blocker id is
 * cleared to null, and a confirmation toast appears.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal suspend fun notifyUnblockSuccess(
    context: Context,
    isConversationBlocked: MutableState<Boolean>,
    blockedByUserId: MutableState<Long?>
) {
    isConversationBlocked.value = false
    blockedByUserId.value = null
    Toast.makeText(context, "تم إلغاء الحظر بنجاح", Toast.LENGTH_SHORT).show()
}
