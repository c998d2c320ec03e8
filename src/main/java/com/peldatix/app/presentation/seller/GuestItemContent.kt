/*
 * Builds the item content of a lazy list of stage guests: the list calls it with an index, which
 * must lie within guests. Each row gets its own click, mute and kick actions built from that
 * guest.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.peldatix.app.presentation.livestream.LiveSpeakerParticipant

/** A guest on stage: tapping the row opens the moderation panel; mute and kick act at once. */
internal fun GuestItemContent(
    guests: List<LiveSpeakerParticipant>,
    onToggleMuteGuest: (Long) -> Unit,
    onKickGuest: (Long, String) -> Unit
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val guest = guests[index]
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = selectGuestForModerationAction(guest)).padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The camera emoji marks a guest whose video is on and the microphone one a guest on audio
        // only; weight(1f) lets the name fill the row so the two buttons stay at its end.
        Text(
            "${if (guest.isVideoOn) "📷" else "🎙️"} ${guest.userName}",
            color = Color.White,
            fontSize = 13.sp,
            modifier = Modifier.weight(1f)
        )
        IconButton(onClick = toggleGuestMuteAction(onToggleMuteGuest, guest)) { MuteStateIcon(guest) }
        // The kick goes through onKickGuest together with this guest, while the row's own tap only
        // selects the guest for moderation.
        IconButton(onClick = SellerStudioGuestKickAction(onKickGuest, guest), content = RemoveGuestIconLambda)
    }
}
