/*
 * Wraps the speaker callback in a new lambda that only invokes it.
 */
package com.peldatix.app.presentation.livestream

internal fun tikTokSpeakerToggle(onToggleSpeaker: () -> Unit): () -> Unit {
    return {
        onToggleSpeaker()
    }
}
