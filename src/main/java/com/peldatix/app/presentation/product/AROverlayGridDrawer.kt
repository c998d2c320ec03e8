/*
 * Draws a faint rule-of-thirds grid over the area: two vertical and two horizontal 1 dp white
 * lines at 15% opacity, forming nine equal cells.
 */
package com.peldatix.app.presentation.product

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

internal object AROverlayGridDrawer : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        with(scope) {
            val strokeWidth = 1.dp.toPx()
            val gridColor = Color.White.copy(alpha = 0.15f)
            // Positions are fractions of the current size, so the grid follows resizes: a 900 px
            // wide area gets vertical lines at x 300 and 600.
            drawLine(gridColor, Offset(size.width / 3, 0f), Offset(size.width / 3, size.height), strokeWidth)
            drawLine(gridColor, Offset(size.width * 2 / 3, 0f), Offset(size.width * 2 / 3, size.height), strokeWidth)
            drawLine(gridColor, Offset(0f, size.height / 3), Offset(size.width, size.height / 3), strokeWidth)
            drawLine(gridColor, Offset(0f, size.height * 2 / 3), Offset(size.width, size.height * 2 / 3), strokeWidth)
        }
    }
}
