package com.peldatix.app.presentation.videofeed

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

// Briefly enlarges the like icon after a like, then restores its size.
internal suspend fun likePulse(
    isLiked: Boolean,
    likeScale: MutableState<Float>
) {
    // Only a new like pulses; if cancelled during the delay, the scale stays at 1.35.
    if (isLiked) {
        likeScale.value = 1.35f
        delay(150)
        likeScale.value = 1.0f
    }
}
