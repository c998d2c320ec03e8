package com.peldatix.app.presentation.livestream

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

/**
 * The toast and clearing run right after banUser returns, whatever the ban's outcome. A null
 * targetUserId is sent as -1, the id of no user.
 */
internal class BanUserAction(
    private val viewModel: LiveStreamViewModel,
    private val targetUserId: Long?,
    private val targetUserName: String,
    private val context: Context,
    private val isAr: Boolean,
    private val selectedChatterForModeration: MutableState<LiveChatMessage?>,
) : () -> Unit {
    override fun invoke() {
        viewModel.banUser(targetUserId ?: -1L, targetUserName)
        Toast.makeText(context, if (isAr) "تم حظر $targetUserName وطرد من البث" else "Banned and kicked $targetUserName", Toast.LENGTH_SHORT).show()
        selectedChatterForModeration.value = null
    }
}
