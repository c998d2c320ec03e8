package com.peldatix.app.presentation.support

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.VolumeOff
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.peldatix.app.domain.model.ChatMessage
import java.io.File

// Voice notes, camera and waveform helpers of the support input bar.

/** A started AAC voice-note recorder writing to [file] (the support bar's and the chat dialog's). */
internal fun startVoiceRecorder(context: Context, file: File): MediaRecorder {
    @Suppress("DEPRECATION")
    val recorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(context) else MediaRecorder()
    try {
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        recorder.setOutputFile(file.absolutePath)
        recorder.prepare()
        recorder.start()
    } catch (e: Exception) {
        recorder.release()
        throw e
    }
    return recorder
}

fun startRecording(
    recordingAmplitudes: SnapshotStateList<Float>,
    context: Context,
    audioFile: MutableState<File?>,
    isRecording: MutableState<Boolean>,
    mediaRecorder: MutableState<MediaRecorder?>
) {
    val file = File(context.cacheDir, "voice_${System.currentTimeMillis()}.m4a")
    try {
        val recorder = startVoiceRecorder(context, file)
        recordingAmplitudes.clear()
        audioFile.value = file
        mediaRecorder.value = recorder
        isRecording.value = true
    } catch (e: Exception) {
        android.util.Log.e("SupportInputBar", "Failed to start recording", e)
        file.delete()
    }
}

// The X button: stops and drops the recording.
fun stopRecording(mediaRecorder: MutableState<MediaRecorder?>, isRecording: MutableState<Boolean>, audioFile: MutableState<File?>) =
    CancelRecordingAction(mediaRecorder, isRecording, audioFile).invoke()

// Stops the recorder and sends the voice note.
fun sendRecording(
    viewModel: SupportViewModel,
    isRecording: MutableState<Boolean>,
    mediaRecorder: MutableState<MediaRecorder?>,
    audioFile: MutableState<File?>
) {
    val stopped = try { mediaRecorder.value?.stop(); true } catch (_: Exception) { false }
    try { mediaRecorder.value?.release() } catch (_: Exception) {}
    mediaRecorder.value = null
    isRecording.value = false
    val file = audioFile.value
    audioFile.value = null
    if (stopped && file != null && file.length() > 0) viewModel.sendAudio(file) else file?.delete()
}

// Dragging the hint far enough to the left cancels the recording.
suspend fun PointerInputScope.slideToCancel(
    isRecording: MutableState<Boolean>,
    mediaRecorder: MutableState<MediaRecorder?>,
    audioFile: MutableState<File?>
) {
    var dragged = 0f
    detectHorizontalDragGestures(onDragStart = { dragged = 0f }) { _, dragAmount ->
        dragged += dragAmount
        if (dragged < -100.dp.toPx() && isRecording.value) stopRecording(mediaRecorder, isRecording, audioFile)
    }
}

// Opens the in-app camera, asking for the permission first where it is not granted.
fun openCamera(
    context: Context,
    keyboardController: SoftwareKeyboardController?,
    cameraPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    isCameraOpen: MutableState<Boolean>
) {
    keyboardController?.hide()
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
        isCameraOpen.value = true
    } else {
        cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
    }
}

// One bar per sampled amplitude (0..1), newest on the right.
fun DrawScope.drawAmplitudes(recordingAmplitudes: SnapshotStateList<Float>) {
    val barWidth = 3.dp.toPx()
    val gap = 2.dp.toPx()
    val maxBars = (size.width / (barWidth + gap)).toInt()
    recordingAmplitudes.takeLast(maxBars).forEachIndexed { i, amp ->
        val h = (amp.coerceIn(0.05f, 1f)) * size.height
        val x = i * (barWidth + gap)
        drawLine(Color(0xFFFE2C55), Offset(x, (size.height - h) / 2), Offset(x, (size.height + h) / 2), barWidth)
    }
}

suspend fun LazyListState.scrollToLatestMessage(messages: List<ChatMessage>) {
    if (messages.isNotEmpty()) animateScrollToItem(messages.size - 1)
}

class RemoveAttachedImage(private val attachedImages: MutableState<List<File>>, private val file: File) : () -> Unit {
    override fun invoke() {
        attachedImages.value = attachedImages.value - file
    }
}

// Last tile of the attached images row: takes another photo.
@Composable
fun CameraRowItem(
    context: Context,
    keyboardController: SoftwareKeyboardController?,
    cameraPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    isCameraOpen: MutableState<Boolean>
) {
    Box(
        modifier = Modifier.size(68.dp).clip(RoundedCornerShape(10.dp)).background(Color.White.copy(alpha = 0.08f))
            .clickable { openCamera(context, keyboardController, cameraPermissionLauncher, isCameraOpen) },
        contentAlignment = Alignment.Center
    ) {
        Icon(Icons.Filled.CameraAlt, contentDescription = "Camera", tint = Color.White)
    }
}

@Composable
fun SpeakerIcon(isSpeakerOn: Boolean, modifier: Modifier = Modifier) {
    Icon(
        if (isSpeakerOn) Icons.Filled.VolumeUp else Icons.Filled.VolumeOff,
        contentDescription = "Speaker",
        tint = Color.White,
        modifier = modifier
    )
}
