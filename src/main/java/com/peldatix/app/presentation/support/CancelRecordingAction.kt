/*
 * Aborts an audio recording by stopping and releasing the recorder, clearing the recorder and
 * recording flags, then deleting the recorded file if one is set.
 */
package com.peldatix.app.presentation.support

import android.media.MediaRecorder
import androidx.compose.runtime.MutableState
import java.io.File

internal class CancelRecordingAction(
    private val recorderState: MutableState<MediaRecorder?>,
    private val recordingState: MutableState<Boolean>,
    private val audioFileState: MutableState<File?>,
) : Function0<Unit> {
    override fun invoke() {
        // Stop and release each have their own try, so release still runs and the state is still
        // cleared if stop throws.
        try {
            recorderState.value?.stop();
        } catch (_: Exception) {
        };
        try {
            recorderState.value?.release();
        } catch (_: Exception) {
        };
        recorderState.value = null;
        recordingState.value = false;
        audioFileState.value?.delete();
    }
}
