/*
 * Draws a faint gray dashed circle at the draw scope's default center and radius, with a 2 dp
 * stroke of 10 px dashes and 10 px gaps.
 */
package com.peldatix.app.presentation.support

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

object DashedCircleDraw : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) { canvas.drawCircle(color = Color.Gray.copy(alpha = 0.3f), style = Stroke(width = canvas.run { 2.dp.toPx() }, pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f))) }
}
