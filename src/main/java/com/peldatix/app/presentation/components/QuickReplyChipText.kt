/*
 * Draws a quick-reply chip's label as white, semibold 11 sp text with 10 dp horizontal and 5 dp
 * vertical padding. The padding is set on the Text itself, so it enlarges the label's own bounds
 * rather than those of any enclosing container.
 */
package com.peldatix.app.presentation.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class QuickReplyChipText(
    private val chip: String
) {
    @Composable
    operator fun invoke() {
        Text(
            text = chip,
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
            color = Color.White,
            fontSize = 11.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}
