package com.peldatix.app.presentation.seller

import com.peldatix.app.presentation.livestream.LiveSpeakerParticipant

// গেস্ট ইউজারকে মিউট/আনমিউট করা অ্যাকশন
fun toggleGuestMuteAction(
    onToggleMuteGuest: (Long) -> Unit,
    guest: LiveSpeakerParticipant
): () -> Unit = {
    onToggleMuteGuest(guest.userId)
}
