/*
 * Wraps starting a microphone recording in a no-argument callable. Each call checks the
 * RECORD_AUDIO permission, then either passes every recording and playback state holder to
 * startRealAudioRecording or asks for the permission through the launcher. The holders are shared
 * by reference, so whatever that function writes into them is what Compose readers observe.
 */
package com.peldatix.app.presentation.seller

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.media.MediaRecorder
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.core.content.ContextCompat
import java.io.File

/**
 * Implementing () -> Unit lets an instance be passed wherever a plain click lambda is expected.
 * The state holders themselves are captured, not their values.
 */
internal class RecordAudioAction(
    private val context: Context,
    private val micPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val liveRecordingAmplitudes: SnapshotStateList<Float>,
    private val haptic: HapticFeedback,
    private val mediaPlayerInstanceState: MutableState<MediaPlayer?>,
    private val isAudioPlayingState: MutableState<Boolean>,
    private val playbackProgressState: MutableState<Float>,
    private val playbackCurrentSecondsState: MutableState<Int>,
    private val currentAudioFileState: MutableState<File?>,
    private val mediaRecorderState: MutableState<MediaRecorder?>,
    private val isRecordingAudioState: MutableState<Boolean>,
    private val isRecordingPausedState: MutableState<Boolean>,
    private val recordingTimerState: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        // Start recording right away when the microphone permission is granted, otherwise request it.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            // Every captured holder is forwarded unchanged and by name; this class itself reads or
            // writes none of them.
            startRealAudioRecording(
                context = context,
                liveRecordingAmplitudes = liveRecordingAmplitudes,
                haptic = haptic,
                mediaPlayerInstanceState = mediaPlayerInstanceState,
                isAudioPlayingState = isAudioPlayingState,
                playbackProgressState = playbackProgressState,
                playbackCurrentSecondsState = playbackCurrentSecondsState,
                currentAudioFileState = currentAudioFileState,
                mediaRecorderState = mediaRecorderState,
                isRecordingAudioState = isRecordingAudioState,
                isRecordingPausedState = isRecordingPausedState,
                recordingTimerState = recordingTimerState,
            )
        } else {
            // The launcher takes the permission name and reports a Boolean grant result to its own
            // callback. Nothing here starts recording after the request, so a grant is acted on
            // wherever that callback is defined.
            micPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
        }
    }
}
