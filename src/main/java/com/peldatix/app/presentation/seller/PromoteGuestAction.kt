/*
 * Closure that promotes a live guest to co-host. It sends a PROMOTE_COHOST broadcast over the chat
 * WebSocket on the IO dispatcher. Then, on Main, it updates SellerLiveStudioManager, shows a toast
 * and refreshes the moderation selection from activeSpeakers. A failed send shows only an error
 * toast.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.snapshots.SnapshotStateList

import com.peldatix.app.data.remote.ChatWebSocketClient
import com.peldatix.app.presentation.livestream.LiveSpeakerParticipant

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class PromoteGuestAction(
    private val guestForMod: LiveSpeakerParticipant,
    private val currentRoomId: String?,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val activeSpeakers: SnapshotStateList<LiveSpeakerParticipant>,
    private val chatWebSocketClient: ChatWebSocketClient
) : () -> Unit {
    override fun invoke() {
        // A missing or non-numeric room id skips the broadcast.
        val rId = currentRoomId?.toLongOrNull()
        // Sent on IO; the local promotion and toast are applied on Main only after the send
        // succeeds.
        coroutineScope.launch(Dispatchers.IO) {
            try {
                // With a null rId nothing is sent and no exception is thrown, so the local
                // promotion below still runs.
                if (rId != null) chatWebSocketClient.sendLiveBroadcast(rId, "PROMOTE_COHOST", guestForMod.userId, guestForMod.userName, "CO_HOST")
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "تعذّرت ترقية ${guestForMod.userName}", Toast.LENGTH_SHORT).show()
                }
                // Leaving here skips the local promotion, so local state stays unchanged when the
                // broadcast fails.
                return@launch
            }
            withContext(Dispatchers.Main) {
                SellerLiveStudioManager.promoteToCoHost(guestForMod.userId)
                Toast.makeText(context, "تمت ترقية ${guestForMod.userName} إلى كو-هوست 👑", Toast.LENGTH_SHORT).show()
                // Re-reads this userId from activeSpeakers instead of reusing the captured
                // guestForMod; the selection becomes null if no entry matches.
                val updated = activeSpeakers.find { it.userId == guestForMod.userId }
                SellerLiveStudioManager.selectedGuestForModeration.value = updated
            }
        }
    }
}
