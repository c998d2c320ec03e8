/*
 * Closure that flips the moderated guest's camera. It applies the new state locally through
 * SellerLiveStudioManager at once, then broadcasts ENABLE_CAMERA or DISABLE_CAMERA on the IO
 * dispatcher when the room id parses. The selection refresh and the confirmation toast do not wait
 * for the broadcast. A failed send only shows an error toast and leaves the local change in place.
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

internal class ToggleGuestCameraAction(
    private val guestForMod: LiveSpeakerParticipant,
    private val currentRoomId: String?,
    private val coroutineScope: CoroutineScope,
    private val activeSpeakers: SnapshotStateList<LiveSpeakerParticipant>,
    private val context: Context,
    private val chatWebSocketClient: ChatWebSocketClient
) : () -> Unit {
    override fun invoke() {
        // Derived from the captured snapshot: isVideoOn false gives true, which leads to
        // ENABLE_CAMERA and the camera-on toast.
        val newCamState = !guestForMod.isVideoOn
        SellerLiveStudioManager.toggleSpeakerCamera(guestForMod.userId, newCamState)
        
        // A missing or non-numeric room id skips the broadcast.
        val rId = currentRoomId?.toLongOrNull()
        coroutineScope.launch(Dispatchers.IO) {
            if (rId == null) return@launch
            try {
                val action = if (newCamState) "ENABLE_CAMERA" else "DISABLE_CAMERA"
                chatWebSocketClient.sendLiveBroadcast(rId, action, guestForMod.userId, guestForMod.userName, "")
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "تعذر إرسال تغيير الكاميرا للمشاهدين", Toast.LENGTH_SHORT).show()
                }
            }
        }
        // Runs on the calling thread right after launch, so it does not wait for the broadcast to
        // finish.
        val updated = activeSpeakers.find { it.userId == guestForMod.userId }
        SellerLiveStudioManager.selectedGuestForModeration.value = updated
        Toast.makeText(context, if (newCamState) "تم تفعيل كاميرا الضيف 📷" else "تم تحويل الضيف لوضع الصوت 🎙️", Toast.LENGTH_SHORT).show()
    }
}
