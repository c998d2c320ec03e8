/*
 * Composable icon for the video call button whose 24 dp camera glyph is muted while the
 * conversation is blocked.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class VideoCallIcon(
    private val conversationBlocked: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading conversationBlocked here during composition makes the icon recompose with the
        // new tint whenever the flag changes.
        val tint = if (conversationBlocked.value) TextMuted else TextWhite
        Icon(imageVector = Icons.Default.Videocam, contentDescription = "Video Call", modifier = Modifier.size(24.dp), tint = tint)
    }

    /* compiled from: SellerCustomerChatScreen.kt */
}
