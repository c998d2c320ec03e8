/*
 * Builds a tap action that seeks a voice note to the position of the tapped bar.
 */
package com.peldatix.app.presentation.seller

fun voiceSeekAction(
    index: Int,
    totalBars: Int,
    onSeekVoiceNote: ((LiveInstantMessage, Float) -> Unit)?,
    msg: LiveInstantMessage
): () -> Unit = {
    val clickedProgress = index / (totalBars - 1).coerceAtLeast(1).toFloat()
    onSeekVoiceNote?.invoke(msg, clickedProgress)
}
