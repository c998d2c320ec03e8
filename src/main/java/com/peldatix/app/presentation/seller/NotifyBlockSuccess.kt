/*
 * Records a successful block in shared Compose state by marking the conversation blocked and
 * storing the blocker's id, then shows a confirmation toast.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal suspend fun notifyBlockSuccess(
    blockerId: Long,
    context: Context,
    isConversationBlocked: MutableState<Boolean>,
    blockedByUserId: MutableState<Long?>
) {
    isConversationBlocked.value = true
    blockedByUserId.value = blockerId
    Toast.makeText(context, "تم حظر المستخدم بنجاح", Toast.LENGTH_SHORT).show()
}
