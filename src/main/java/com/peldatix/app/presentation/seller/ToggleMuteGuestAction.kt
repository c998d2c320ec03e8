/*
 * Closure that forwards the moderated guest's id to the supplied mute-toggle callback. It then
 * re-reads that guest from activeSpeakers into the moderation selection, which becomes null if no
 * entry matches.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.snapshots.SnapshotStateList

import com.peldatix.app.presentation.livestream.LiveSpeakerParticipant

internal class ToggleMuteGuestAction(
    private val onToggleMuteGuest: (Long) -> Unit,
    private val guestForMod: LiveSpeakerParticipant,
    private val activeSpeakers: SnapshotStateList<LiveSpeakerParticipant>
) : () -> Unit {
    override fun invoke() {
        onToggleMuteGuest(guestForMod.userId)
        val updated = activeSpeakers.find { it.userId == guestForMod.userId }
        SellerLiveStudioManager.selectedGuestForModeration.value = updated
    }
}
