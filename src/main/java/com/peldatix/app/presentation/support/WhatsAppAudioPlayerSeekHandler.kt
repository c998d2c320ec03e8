/*
 * Handles a tap on an audio progress bar by turning the tap's x position into a fraction of the
 * bar width, seeking the shared player there and updating the shown position.
 */
package com.peldatix.app.presentation.support

import android.media.MediaPlayer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.jvm.internal.Lambda

private class WhatsAppAudioPlayerSeekHandler(
    private val pointerInputScope: PointerInputScope,
    private val duration: MutableState<Int>,
    private val mediaPlayer: MutableState<MediaPlayer?>,
    private val currentPosition: MutableState<Int>
) : Lambda<Unit>(1), Function1<Offset, Unit> {

    override fun invoke(offset: Offset) {
        if (duration.value > 0) {
            // Seek proportionally to the tap position along the progress bar.
            val seekFraction = (offset.x / pointerInputScope.size.width).coerceIn(0f, 1f)
            // Example: a tap at x=150 on a 300 px bar with duration 60000 gives fraction 0.5, so
            // seekTo is 30000.
            val seekTo = (duration.value * seekFraction).toInt()
            try {
                mediaPlayer.value?.seekTo(seekTo)
                // Set only if seekTo did not throw.
                currentPosition.value = seekTo
            } catch (e: Exception) {}
        }
    }
}
