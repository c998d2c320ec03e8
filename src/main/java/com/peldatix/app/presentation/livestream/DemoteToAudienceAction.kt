/*
 * Moves the selected user to the audience through the view model, shows a toast in Arabic or
 * English and clears the moderation selection.
 */
package com.peldatix.app.presentation.livestream

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal class DemoteToAudienceAction(
    private val viewModel: LiveStreamViewModel,
    private val targetUserId: Long?,
    private val context: Context,
    private val isAr: Boolean,
    private val targetUserName: String,
    private val selectedChatterForModeration: MutableState<LiveChatMessage?>,
) : () -> Unit {
    override fun invoke() {
        // A null targetUserId is sent as -1, and no name is passed.
        viewModel.demoteToAudience(targetUserId ?: -1L)
        Toast.makeText(context, if (isAr) "تم إنزال $targetUserName إلى الجمهور" else "Moved $targetUserName to audience", Toast.LENGTH_SHORT).show()
        selectedChatterForModeration.value = null
    }
}
