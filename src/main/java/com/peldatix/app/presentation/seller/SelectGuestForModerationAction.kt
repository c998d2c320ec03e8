/*
 * Returns a click handler that stores the given guest as the shared moderation target.
 */
package com.peldatix.app.presentation.seller

import com.peldatix.app.presentation.livestream.LiveSpeakerParticipant

fun selectGuestForModerationAction(guest: LiveSpeakerParticipant): () -> Unit = {
    SellerLiveStudioManager.selectedGuestForModeration.value = guest
}
