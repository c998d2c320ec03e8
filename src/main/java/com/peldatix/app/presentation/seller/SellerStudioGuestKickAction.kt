/*
 * Binds one guest to the kick callback, so invoking it passes that guest's userId and userName to
 * onKickGuest.
 */
package com.peldatix.app.presentation.seller

import com.peldatix.app.presentation.livestream.LiveSpeakerParticipant

internal class SellerStudioGuestKickAction(
    private val onKickGuest: (Long, String) -> Unit,
    private val guest: LiveSpeakerParticipant
) : () -> Unit {
    override fun invoke() {
        onKickGuest(guest.userId, guest.userName)
    }
}
