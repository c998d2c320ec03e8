/*
 * Draws the send button's icon and picks its tint from the current input text and the loading
 * flag.
 */
package com.peldatix.app.presentation.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class SendIcon(
    private val inputText: MutableState<String>,
    private val isLoading: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // Both states are read during composition, so the tint updates as soon as the user types
        // or a reply starts or finishes. Input made only of whitespace counts as blank.
        Icon(
            Icons.Filled.Send,
            "Send",
            Modifier.size(20.dp),
            // Dimmed while there is nothing to send or a reply is pending
            if (inputText.value.isBlank() || isLoading.value) Color(0xFF64748B) else Color.White
        )
    }
}
