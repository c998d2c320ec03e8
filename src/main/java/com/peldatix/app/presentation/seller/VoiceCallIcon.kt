/*
 * Composable icon for the voice call button, a 20 dp phone glyph tinted green unless the
 * conversation is blocked.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class VoiceCallIcon(
    private val conversationBlocked: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading the blocked flag in composition subscribes this icon, so the tint switches to
        // muted as soon as the flag becomes true.
        val tint = if (conversationBlocked.value) TextMuted else WhatsAppGreenAccent
        Icon(imageVector = Icons.Default.Phone, contentDescription = "Voice Call", modifier = Modifier.size(20.dp), tint = tint)
    }

    /* compiled from: SellerCustomerChatScreen.kt */
}
