/*
 * Gives the cancel button a no-argument callback for the current voice recording; each call hands
 * the captured haptic handle, context, recorder, recording and paused flags and audio file holder
 * to cancelAudioRecording, which does the work.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.media.MediaRecorder
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import java.io.File

internal class CancelRecordingAction(
    private val haptic: HapticFeedback,
    private val context: Context,
    private val mediaRecorder: MutableState<MediaRecorder?>,
    private val isRecordingAudio: MutableState<Boolean>,
    private val isRecordingPaused: MutableState<Boolean>,
    private val currentAudioFile: MutableState<File?>
) : Function0<Unit> {

    override fun invoke(): Unit = cancelAudioRecording(haptic, context, mediaRecorder, isRecordingAudio, isRecordingPaused, currentAudioFile)

}
