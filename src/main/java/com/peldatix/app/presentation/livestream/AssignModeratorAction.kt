package com.peldatix.app.presentation.livestream

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal class AssignModeratorAction(
    private val viewModel: LiveStreamViewModel,
    private val targetUserId: Long?,
    private val targetUserName: String,
    private val context: Context,
    private val isAr: Boolean,
    private val selectedChatterForModeration: MutableState<LiveChatMessage?>,
) : () -> Unit {
    /**
     * The toast confirms immediately after assignModerator is called, without checking any result.
     * A null targetUserId is sent as -1, the id of no user.
     */
    override fun invoke() {
        viewModel.assignModerator(targetUserId ?: -1L, targetUserName)
        Toast.makeText(context, if (isAr) "تم تعيين $targetUserName كمشرف للبث" else "Assigned $targetUserName as moderator", Toast.LENGTH_SHORT).show()
        selectedChatterForModeration.value = null
    }
}
