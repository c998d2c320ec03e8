/*
 * No-argument callback that toggles pause on the active voice recording by forwarding its context,
 * haptic handle and the recording, recorder and paused states to togglePauseAudioRecording.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.media.MediaRecorder
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback

internal class PauseResumeRecordingAction(
    private val context: Context,
    private val haptic: HapticFeedback,
    private val isRecordingAudio: MutableState<Boolean>,
    private val mediaRecorder: MutableState<MediaRecorder?>,
    private val isRecordingPaused: MutableState<Boolean>
) : Function0<Unit> {

    override fun invoke(): Unit = togglePauseAudioRecording(context, haptic, isRecordingAudio, mediaRecorder, isRecordingPaused)

}
