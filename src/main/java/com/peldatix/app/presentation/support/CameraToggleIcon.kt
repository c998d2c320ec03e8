/*
 * Draws a 24dp icon from the shared camera-enabled flag, showing Videocam while the flag is true
 * and Close while it is false.
 */
package com.peldatix.app.presentation.support

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class CameraToggleIcon(
    private val isCameraEnabled: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // The flag's value is read inside the composable, so the icon recomposes when the flag
        // changes. The content description is the same in both states.
        Icon(
            imageVector = if (isCameraEnabled.value)
                Icons.Default.Videocam else Icons.Default.Close,
            "Toggle Video",
            Modifier.size(24.dp),
        )
    }
}
