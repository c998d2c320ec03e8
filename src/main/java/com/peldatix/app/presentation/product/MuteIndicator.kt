/*
 * Draws a 16 dp white speaker icon whose glyph follows a shared muted flag, so the icon changes
 * whenever that flag is written.
 */
package com.peldatix.app.presentation.product

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeOff
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Icon showing whether the product video is muted.
 */
internal class MuteIndicator(
    private val isVideoMuted: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // Reading the state inside the composable makes it recompose on change; true picks the
        // crossed-out speaker, false the sounding one.
        val icon = if (isVideoMuted.value) Icons.AutoMirrored.Filled.VolumeOff else Icons.AutoMirrored.Filled.VolumeUp
        Icon(
            imageVector = icon,
            contentDescription = "Mute/Unmute",
            modifier = Modifier.size(16.dp),
            tint = Color.White,
        )
    }
}
