/*
 * Turns horizontal drag deltas into a chat bubble offset kept in shared Compose state, clamped
 * between -180 and 180.
 */
package com.peldatix.app.presentation.support

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.jvm.internal.Lambda

private class SwipeableChatBubbleDragHandler(private val offsetX: MutableState<Float>) :
    Lambda<Unit>(2), Function2<PointerInputChange, Float, Unit> {

    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        // Consumed so enclosing gesture detectors do not also act on this drag.
        change.consume()
        val newOffset = offsetX.value + dragAmount
        // Keep the bubble within the allowed horizontal swipe range.
        offsetX.value = newOffset.coerceIn(-180f, 180f)
    }
}
