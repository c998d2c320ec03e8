/*
 * Renders the list row at a given index as a rounded, clickable card whose fill, border colour and
 * border width switch on selection. The row's title and description go to ModeOptionContent for
 * the inside of the card. Tapping a card passes that row's mode to onModeSelect.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class ModeOptionItem(
    private val items: List<Triple<String, StudioClarityMode, String>>,
    private val clarityMode: StudioClarityMode,
    private val isBeautyEnabled: Boolean,
    private val onModeSelect: (StudioClarityMode) -> Unit
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val (title, mode, desc) = items[index]
        // A row counts as selected only while beauty is enabled; with it off, no row is
        // highlighted even when its mode equals clarityMode.
        val isSel = clarityMode == mode && isBeautyEnabled
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = {
                    onModeSelect(mode)
                }),
            shape = RoundedCornerShape(14.dp),
            color = if (isSel) Color(0xFF1E293B) else Color(0xFF151E2E),
            border = BorderStroke(
                if (isSel) 1.5.dp else 0.8.dp,
                if (isSel) GoldAccent else Color.White.copy(alpha = 0.12f)
            ),
            content = ModeOptionContent(isSel, title, desc)
        )
    }
}
