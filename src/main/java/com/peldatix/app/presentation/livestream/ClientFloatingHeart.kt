/*
 * Immutable value pairing an id, emoji, horizontal start fraction and Compose color.
 */
package com.peldatix.app.presentation.livestream

import androidx.compose.ui.graphics.Color

internal data class ClientFloatingHeart(
    val id: Long,
    val emoji: String,
    val startXFraction: Float,
    val color: Color
)
