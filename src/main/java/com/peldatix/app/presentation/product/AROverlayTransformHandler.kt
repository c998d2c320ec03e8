/*
 * Applies one incremental pinch, rotate and pan step to shared Compose state. Its parameter list
 * matches the onGesture callback of detectTransformGestures.
 */
package com.peldatix.app.presentation.product

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlin.ranges.coerceIn

internal class AROverlayTransformHandler(
    private val scaleFactor: Float,
    private val scale: MutableState<Float>,
    private val rotation: MutableState<Float>,
    private val offsetX: MutableState<Float>,
    private val offsetY: MutableState<Float>
) : (Offset, Offset, Float, Float) -> Unit {
    /**
     * Each call multiplies by the step's zoom: with scaleFactor 2, scale 2 and zoom 4, the result
     * 8 is clamped to 6.
     */
    override fun invoke(centroid: Offset, pan: Offset, zoom: Float, rotationDelta: Float) {
        // Scale stays between 0.3x and 3x of the product's base scale factor
        scale.value = (scale.value * zoom).coerceIn(0.3f * scaleFactor, 3.0f * scaleFactor)
        // Rotation accumulates without wrapping, so it can grow past 360 degrees.
        rotation.value = rotation.value + rotationDelta
        
        // Pan is added in raw pixels, with no adjustment for the current scale or rotation.
        offsetX.value = offsetX.value + pan.x
        offsetY.value = offsetY.value + pan.y
    }
}
