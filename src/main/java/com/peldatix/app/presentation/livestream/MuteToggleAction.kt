/*
 * Toggles chat mute for a selected user. The isUserMuted value, fixed when the action is built,
 * picks unmute or mute, each with its own toast. The moderation selection is then cleared.
 */
package com.peldatix.app.presentation.livestream

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal class MuteToggleAction(
    private val isUserMuted: Boolean,
    private val viewModel: LiveStreamViewModel,
    private val targetUserId: Long?,
    private val context: Context,
    private val isAr: Boolean,
    private val targetUserName: String,
    private val selectedChatterForModeration: MutableState<LiveChatMessage?>,
) : () -> Unit {
    override fun invoke() {
        // For example, isUserMuted true calls unmuteUser. A null targetUserId goes as -1 in either
        // branch, and only muteUser also gets the name.
        if (isUserMuted) {
            viewModel.unmuteUser(targetUserId ?: -1L)
            Toast.makeText(context, if (isAr) "تم إلغاء كتم $targetUserName" else "Unmuted $targetUserName", Toast.LENGTH_SHORT).show()
        } else {
            viewModel.muteUser(targetUserId ?: -1L, targetUserName)
            Toast.makeText(context, if (isAr) "تم كتم $targetUserName من الدردشة" else "Muted $targetUserName", Toast.LENGTH_SHORT).show()
        }
        selectedChatterForModeration.value = null
    }
}
