/*
 * Composable slot that draws SpeakerIcon at 24dp for a speaker state fixed at construction, so
 * showing a change needs a new instance.
 */
package com.peldatix.app.presentation.support

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class SpeakerIconContent(
    private val isSpeakerOn: Boolean,
) {
    @Composable
    operator fun invoke() = SpeakerIcon(isSpeakerOn, Modifier.size(24.dp))
}
