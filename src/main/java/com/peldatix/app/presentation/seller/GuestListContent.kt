/*
 * Builds lazy list items for the active speakers. There is one item per guest, with a null content
 * type and a GuestItemContent that receives the guest list and the mute and kick callbacks.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.peldatix.app.presentation.livestream.LiveSpeakerParticipant

internal class GuestListContent(
    private val activeSpeakers: SnapshotStateList<LiveSpeakerParticipant>,
    private val onToggleMuteGuest: (Long) -> Unit,
    private val onKickGuest: (Long, String) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Copied once so that the count, the content types and the item content all index the same
        // list.
        val guests = activeSpeakers.toList()
        scope.items(
            count = guests.size,
            key = null,
            contentType = GuestItemContentType(NullContentType, guests),
            itemContent = GuestItemContent(guests, onToggleMuteGuest, onKickGuest)
        )
    }
}
