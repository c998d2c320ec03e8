package com.peldatix.app.presentation.support

import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import kotlin.math.abs

class SwipeReplyReleaseAction(
    private val thresholdPx: Float,
    private val onSwipeToReply: () -> Unit,
    private val haptic: HapticFeedback,
    private val offsetX: MutableState<Float>,
) : () -> Unit {
    override fun invoke() {
        // Trigger a reply when the bubble was dragged past the threshold, then snap back
        if (abs(offsetX.value) >= thresholdPx) {
            onSwipeToReply()
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        }
        // Reset runs whether or not a reply fired.
        offsetX.value = 0f
    }
}
