package com.peldatix.app.presentation.videofeed

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

// Briefly enlarges the like icon after a like, then restores its size.
internal suspend fun likePulse(
    isLiked: Boolean,
    likeScale: MutableState<Float>
) {
    // Only a new like pulses; if cancelled during the delay, the scale is still restored.
    if (isLiked) {
        likeScale.value = 1.35f
        try {
            delay(150)
        } finally {
            likeScale.value = 1.0f
        }
    }
}
