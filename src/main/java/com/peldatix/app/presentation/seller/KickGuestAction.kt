/*
 * Closure that passes the moderated guest's id and name to the supplied kick callback, then clears
 * the shared moderation selection.
 */
package com.peldatix.app.presentation.seller

import com.peldatix.app.presentation.livestream.LiveSpeakerParticipant

internal class KickGuestAction(
    private val onKickGuest: (Long, String) -> Unit,
    private val guestForMod: LiveSpeakerParticipant
) : () -> Unit {
    override fun invoke() {
        onKickGuest(guestForMod.userId, guestForMod.userName)
        SellerLiveStudioManager.selectedGuestForModeration.value = null
    }
}
