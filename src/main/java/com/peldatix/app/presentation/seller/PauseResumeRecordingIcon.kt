/*
 * Composable icon for the pause/resume button of a voice recording, chosen from the shared paused
 * flag. Because it reads isRecordingPaused.value during composition, it recomposes whenever the
 * pause toggle writes that state.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

internal class PauseResumeRecordingIcon(
    private val isRecordingPaused: MutableState<Boolean>
) {

    @Composable
    operator fun invoke() {
        // Shows "play" while paused so the button resumes, "pause" otherwise
        val vector: ImageVector = if (isRecordingPaused.value) Icons.Default.PlayArrow else Icons.Default.Pause
        // The tint follows the same paused flag as the icon, so both change together when the
        // state flips.
        val tint = if (isRecordingPaused.value) WhatsAppGreenAccent else Color(4294286859L)
        Icon(vector, "Pause/Resume", Modifier.size(20.dp), tint)
    }

}
