package com.peldatix.app.presentation.livestream

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal class PromoteToSpeakerAction(
    private val viewModel: LiveStreamViewModel,
    private val targetUserId: Long?,
    private val targetUserName: String,
    private val context: Context,
    private val isAr: Boolean,
    private val selectedChatterForModeration: MutableState<LiveChatMessage?>,
) : () -> Unit {
    /**
     * The confirmation toast shows without waiting for any result from promoteToSpeaker. A null
     * targetUserId is sent as -1, the id of no user.
     */
    override fun invoke() {
        viewModel.promoteToSpeaker(targetUserId ?: -1L, targetUserName)
        Toast.makeText(context, if (isAr) "تمت ترقية $targetUserName لمتحدث جيست" else "Promoted $targetUserName to speaker", Toast.LENGTH_SHORT).show()
        selectedChatterForModeration.value = null
    }
}
