/*
 * Builds a click action that hands the message to an optional voice-note playback callback.
 */
package com.peldatix.app.presentation.seller

fun playVoiceNoteAction(
    onPlayVoiceNote: ((LiveInstantMessage) -> Unit)?,
    msg: LiveInstantMessage
): () -> Unit = { onPlayVoiceNote?.invoke(msg) }
