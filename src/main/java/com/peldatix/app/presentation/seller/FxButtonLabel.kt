/*
 * Renders a fixed button caption as one line of white, semibold 11.5sp text.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

class FxButtonLabel(
    private val label: String
) {

    /**
     * As a RowScope extension, this can only be called inside a Row-scoped content lambda.
     */
    @Composable
    operator fun RowScope.invoke() {
        Text(
            label,
            color = Color.White,
            fontSize = 11.5.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1
        )
    }
}
