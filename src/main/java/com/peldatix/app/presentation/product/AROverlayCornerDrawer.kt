/*
 * Draws four L-shaped blue corner brackets that frame the whole drawing area, as a DrawScope
 * callback. Each bracket is two strokes that start at the same corner point.
 */
package com.peldatix.app.presentation.product

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

internal object AROverlayCornerDrawer : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        with(scope) {
            val cColor = Color(0xFF2563EB)
            // Arm length and stroke width are converted from dp to pixels on each call, so the
            // brackets keep the same physical size at any screen density.
            val length = 20.dp.toPx()
            val st = 2.dp.toPx()
            
            drawLine(cColor, Offset(0f, 0f), Offset(length, 0f), st)
            drawLine(cColor, Offset(0f, 0f), Offset(0f, length), st)
            
            // Right-side arms run leftward from the edge: at density 2 the arm is 40 px, so on a
            // 300 px wide area the top arm spans x 300 to 260.
            drawLine(cColor, Offset(size.width, 0f), Offset(size.width - length, 0f), st)
            drawLine(cColor, Offset(size.width, 0f), Offset(size.width, length), st)
            
            drawLine(cColor, Offset(0f, size.height), Offset(length, size.height), st)
            drawLine(cColor, Offset(0f, size.height), Offset(0f, size.height - length), st)
            
            drawLine(cColor, Offset(size.width, size.height), Offset(size.width - length, size.height), st)
            drawLine(cColor, Offset(size.width, size.height), Offset(size.width, size.height - length), st)
        }
    }
}
