/*
 * Draws the chat input's placeholder text in Arabic when isAr is true and in English otherwise,
 * with a fixed color and a 12 sp size.
 */
package com.peldatix.app.presentation.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

class PlaceholderText(
    private val isAr: Boolean
) {
    @Composable
    operator fun invoke() {
        Text(
            text = if (isAr) "اكتب استفسارك، مناسبتك، أو ميزانيتك..." else "Ask about watches, gifts, budget...",
            color = Color(0xFF64748B),
            fontSize = 12.sp
        )
    }
}
