/*
 * Immutable value holding a gift's sender name, gift name, emoji and Compose glow color.
 */
package com.peldatix.app.presentation.livestream

import androidx.compose.ui.graphics.Color

internal data class ActiveGiftAnnouncement(
    val senderName: String,
    val giftName: String,
    val emoji: String,
    val glowColor: Color
)
