/*
 * Closure that asks SellerLiveStudioManager to move the moderated guest to the given seat, shows a
 * toast naming that seat number, and then clears the shared moderation selection.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.widget.Toast

import com.peldatix.app.presentation.livestream.LiveSpeakerParticipant

internal class MoveSpeakerToSeatAction(
    private val guestForMod: LiveSpeakerParticipant,
    private val seatNum: Int,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        SellerLiveStudioManager.moveSpeakerToSeat(guestForMod.userId, seatNum)
        Toast.makeText(context, "تم نقل الضيف إلى المقعد رقم $seatNum 🪑", Toast.LENGTH_SHORT).show()
        SellerLiveStudioManager.selectedGuestForModeration.value = null
    }
}
