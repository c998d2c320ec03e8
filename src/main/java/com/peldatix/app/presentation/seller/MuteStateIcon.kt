/*
 * Shows a small mic icon that reflects a speaker guest's muted flag.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MicOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.peldatix.app.presentation.livestream.LiveSpeakerParticipant

@Composable
fun MuteStateIcon(guest: LiveSpeakerParticipant) {
    // A muted guest gets a red MicOff icon, and an unmuted guest gets a white Mic icon. The
    // content description stays the same in both states, and the size is fixed at 16dp.
    Icon(
        imageVector = if (guest.isMuted) Icons.Default.MicOff else Icons.Default.Mic,
        contentDescription = "كتم",
        modifier = Modifier.size(16.dp),
        tint = if (guest.isMuted) Color(0xFFEF4444) else Color.White
    )
}
