/*
 * Fills the whole draw area with a faint tiled doodle pattern. Cells sit on a 72dp grid that
 * starts 16dp in from the top-left corner. Every odd row is shifted right by half a cell, and each
 * cell draws one of four small figure variants in a nearly transparent light colour.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

/**
 * Dibuja un patrón repetitivo de pequeñas figuras dispersas.
 */
internal val DoodleBackgroundDrawer: DrawScope.() -> Unit = {
    val color = Color(0xFFE9EDEF).copy(alpha = 0.024f)
    val iconSpacing = 72.dp.toPx()
    val w = size.width
    val h = size.height

    // ── Filas del patrón, desplazadas media celda en filas impares ──
    var y = 16.dp.toPx()
    var row = 0
    while (y < h) {
        // Odd rows start 36dp further right than even rows, which staggers the grid into a
        // brick-like layout.
        var x = if (row % 2 == 0) 16.dp.toPx() else 16.dp.toPx() + iconSpacing / 2
        var col = 0
        while (x < w) {
            // Summing row and column makes the variants repeat along diagonals. For example, row
            // 1, column 2 gives 3, which is a circle with a short slanted tail.
            val pattern = (row + col) % 4
            when (pattern) {
                0 -> {
                    drawCircle(color = color, radius = 5.dp.toPx(), center = Offset(x, y))
                }
                1 -> {
                    drawLine(
                        color = color,
                        start = Offset(x - 8.dp.toPx(), y),
                        end = Offset(x + 8.dp.toPx(), y),
                        strokeWidth = 2.5.dp.toPx()
                    )
                }
                2 -> {
                    drawCircle(color = color, radius = 3.dp.toPx(), center = Offset(x, y))
                    drawCircle(
                        color = color,
                        radius = 1.8.dp.toPx(),
                        center = Offset(x + 6.dp.toPx(), y - 6.dp.toPx())
                    )
                }
                3 -> {
                    drawCircle(color = color, radius = 4.5.dp.toPx(), center = Offset(x, y))
                    drawLine(
                        color = color,
                        start = Offset(x, y + 4.dp.toPx()),
                        end = Offset(x - 3.dp.toPx(), y + 7.dp.toPx()),
                        strokeWidth = 1.8.dp.toPx()
                    )
                }
            }
            // A row ends once the next cell origin reaches the width. Figures drawn near the edge
            // can still reach past it.
            x += iconSpacing
            col++
        }
        y += iconSpacing
        row++
    }
}
