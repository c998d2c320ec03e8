/*
 * Renders a compact bold text tag naming the current playback speed, highlighted when faster than
 * normal.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private class PlaybackSpeedLabel(
    private val playbackSpeed: Float
) {
    @Composable
    operator fun invoke() {
        // Exact float matches pick the label; any other value, such as 1.25f, falls through to
        // "2X".
        val label = if (playbackSpeed == 1f) "1X" else if (playbackSpeed == 1.5f) "1.5X" else "2X"
        // The accent color applies to every speed above 1f; all other speeds render white.
        Text(
            text = label,
            color = if (playbackSpeed > 1f) WhatsAppGreenAccent else TextWhite,
            fontSize = 10.5.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp)
        )
    }
}
