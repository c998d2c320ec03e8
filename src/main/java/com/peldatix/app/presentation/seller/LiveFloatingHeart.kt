/*
 * One floating heart's id, starting x position and color, private to this file.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.ui.graphics.Color

private data class LiveFloatingHeart(
    val id: Long,
    val startX: Float,
    val color: Color
)
