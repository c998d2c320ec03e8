/*
 * Shows a 24dp microphone indicator from the shared muted flag, with Close while muted and
 * CheckCircle while the microphone is live.
 */
package com.peldatix.app.presentation.support

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class MicrophoneMuteIcon(
    private val isMuted: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // The description is the same in both states, and the icon recomposes when the muted state
        // it reads changes.
        Icon(
            imageVector = if (isMuted.value) Icons.Default.Close else Icons.Default.CheckCircle,
            "Mute Microphone",
            Modifier.size(24.dp),
        )
    }
}
