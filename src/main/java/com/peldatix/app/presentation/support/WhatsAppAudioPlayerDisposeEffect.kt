/*
 * Cleanup for a Compose disposable effect that releases the shared media player when the effect is
 * disposed.
 */
package com.peldatix.app.presentation.support

import android.media.MediaPlayer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class WhatsAppAudioPlayerDisposeEffect(private val mediaPlayer: MutableState<MediaPlayer?>) :
    DisposableEffectResult {

    override fun dispose() {
        try {
            mediaPlayer.value?.release()
        } catch (e: Exception) {}
        // Runs even if release threw, so no released player stays in the state.
        mediaPlayer.value = null
    }
}
