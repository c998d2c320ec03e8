/*
 * Immutable gift entry holding an id, two name strings, emoji, integer coin cost and Compose glow
 * color.
 */
package com.peldatix.app.presentation.livestream

import androidx.compose.ui.graphics.Color

internal data class LiveGift(
    val id: String,
    val nameAr: String,
    val nameEn: String,
    val emoji: String,
    val costCoins: Int,
    val glowColor: Color
)
