/*
 * Builds the chat input bar's rows: a read-only notice, the typing row, and the voice recording
 * bar. InputRowContent and RecordingBarContent keep no state of their own. Every value they show
 * or change is a MutableState or snapshot list passed in by the caller, so the caller chooses
 * which row is on screen. Sending, camera, cancel, pause and stop-and-send all run through lambdas
 * returned by the *Action functions. Each of these gets the same message list, user ids, session
 * holder and blocked flag, so typed and recorded messages are sent with the same context.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaRecorder
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// The input bar's rows: typing, recording a voice note, and the notice shown while blocked.

@Composable
fun BlockedInputNotice() {
    // There is no input element here, so nothing can be typed or sent while this row stands in for
    // the input bar.
    Text("لا يمكنك إرسال رسائل في هذه المحادثة", color = Color(0xFF8696A0), fontSize = 13.sp, modifier = Modifier.padding(14.dp))
}

/**
 * Shared with the recording bar's round send button, whose green background the white tint sits
 * on.
 */
@Composable
fun SendMessageIcon() {
    Icon(Icons.Filled.Send, contentDescription = "Send", tint = Color.White)
}

@Composable
fun RecordVoiceIcon() {
    Icon(Icons.Filled.Mic, contentDescription = "Record", tint = Color.White)
}

@Composable
fun InputRowContent(
    inputMessage: MutableState<String>,
    isSellerMode: Boolean,
    myUserId: Long,
    effectiveCustomerId: Long,
    messages: SnapshotStateList<LiveInstantMessage>,
    coroutineScope: CoroutineScope,
    listState: LazyListState,
    effectiveSellerId: Long?,
    contextProductId: Long?,
    jwtToken: String?,
    activeSessionId: MutableState<Long?>,
    context: Context,
    targetPartyFallbackId: Long,
    conversationBlocked: MutableState<Boolean>,
    showAttachmentSheet: MutableState<Boolean>,
    cameraPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    takePictureLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    cameraPreviewLauncher: ManagedActivityResultLauncher<Void?, Bitmap?>,
    cameraCaptureFile: MutableState<File?>
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the field all spare width and leaves the two icon buttons at their
        // natural size. The field grows to 4 lines before it scrolls.
        TextField(
            value = inputMessage.value,
            onValueChange = { inputMessage.value = it },
            modifier = Modifier.weight(1f),
            placeholder = { Text("اكتب رسالة", color = Color(0xFF8696A0)) },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
            keyboardActions = KeyboardActions(
                onSend = InquiryKeyboardSendAction(inputMessage, isSellerMode, myUserId, effectiveCustomerId, messages, coroutineScope, listState,
                    effectiveSellerId, contextProductId, jwtToken, activeSessionId, context, targetPartyFallbackId, conversationBlocked)
            ),
            maxLines = 4,
            colors = TextFieldDefaults.colors(
                focusedContainerColor = Color.Transparent, unfocusedContainerColor = Color.Transparent,
                focusedTextColor = Color.White, unfocusedTextColor = Color.White
            )
        )
        // Flips the attachment sheet flag, so a second tap closes the sheet it opened.
        IconButton(onClick = { showAttachmentSheet.value = !showAttachmentSheet.value }) {
            Icon(Icons.Filled.AttachFile, contentDescription = "Attach", tint = Color(0xFF8696A0))
        }
        // The camera action gets the attachment sheet flag as well as the permission launcher,
        // both capture launchers and the file holder a full-size capture writes to.
        IconButton(onClick = OpenCameraAction(showAttachmentSheet, context, cameraPermissionLauncher, takePictureLauncher, cameraPreviewLauncher, cameraCaptureFile)) {
            Icon(Icons.Filled.CameraAlt, contentDescription = "Camera", tint = Color(0xFF8696A0))
        }
    }
}

@Composable
fun RecordingBarContent(
    recordingPaused: MutableState<Boolean>,
    recordingTimer: MutableState<Int>,
    liveRecordingAmplitudes: SnapshotStateList<Float>,
    context: Context,
    haptic: HapticFeedback,
    recordingAudio: MutableState<Boolean>,
    mediaRecorder: MutableState<MediaRecorder?>,
    currentAudioFile: MutableState<File?>,
    isSellerMode: Boolean,
    myUserId: Long,
    effectiveCustomerId: Long,
    messages: SnapshotStateList<LiveInstantMessage>,
    coroutineScope: CoroutineScope,
    inputMessage: MutableState<String>,
    listState: LazyListState,
    effectiveSellerId: Long?,
    contextProductId: Long?,
    jwtToken: String?,
    activeSessionId: MutableState<Long?>,
    targetPartyFallbackId: Long,
    conversationBlocked: MutableState<Boolean>
) {
    // The timer and the level bars advance only while recording is not paused.
    LaunchedEffect(recordingPaused.value) {
        // ticks restarts at 0 whenever the effect is relaunched by a pause or resume.
        var ticks = 0
        // Pausing changes the key, which cancels this loop. The relaunched effect exits at once
        // because paused is now true, and resuming starts a fresh loop.
        while (recordingAudio.value && !recordingPaused.value) {
            delay(100)
            // A missing recorder, or one that throws when asked for maxAmplitude, counts as
            // silence (0), which draws a flat bar.
            val amp = try { mediaRecorder.value?.maxAmplitude ?: 0 } catch (_: Exception) { 0 }
            // maxAmplitude is divided by 32767, the largest 16-bit sample, so a peak of 16384 is
            // stored as about 0.5.
            liveRecordingAmplitudes.add(amp / 32767f)
            // At 100 ms per tick, every tenth tick is one second, so only then does the shown
            // timer advance by 1.
            if (++ticks % 10 == 0) recordingTimer.value += 1
        }
    }
    Row(Modifier.fillMaxWidth().padding(6.dp), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = CancelRecordingAction(haptic, context, mediaRecorder, recordingAudio, recordingPaused, currentAudioFile)) {
            Icon(Icons.Filled.Delete, contentDescription = "Cancel", tint = Color(0xFFEF4444))
        }
        // The timer counts whole seconds. For example, 75 is shown as "1:15".
        Text("%d:%02d".format(recordingTimer.value / 60, recordingTimer.value % 60), color = Color.White)
        Spacer(Modifier.width(8.dp))
        Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
            // Only the newest 30 levels are drawn. Each level is clamped to 0..1, so a bar is 4 to
            // 28 dp tall, and 0.5 gives 16 dp.
            liveRecordingAmplitudes.takeLast(30).forEach { amp ->
                Spacer(Modifier.padding(horizontal = 1.dp).width(2.dp).height((4 + amp.coerceIn(0f, 1f) * 24).dp).background(WhatsAppGreenAccent))
            }
        }
        IconButton(onClick = PauseResumeRecordingAction(context, haptic, recordingAudio, mediaRecorder, recordingPaused)) {
            // PauseResumeRecordingIcon returns a composable lambda, which is invoked here to draw
            // the icon matching recordingPaused.
            PauseResumeRecordingIcon(recordingPaused).invoke()
        }
        // Stop-and-send gets both the recorder's state and the whole chat context, including
        // inputMessage, so one tap ends the recording and sends it.
        IconButton(
            onClick = StopAndSendRecordingAction(context, haptic, recordingAudio, recordingTimer, mediaRecorder, currentAudioFile, recordingPaused,
                isSellerMode, myUserId, effectiveCustomerId, messages, coroutineScope, inputMessage, listState, effectiveSellerId,
                contextProductId, jwtToken, activeSessionId, targetPartyFallbackId, conversationBlocked),
            modifier = Modifier.size(44.dp).background(WhatsAppGreenAccent, androidx.compose.foundation.shape.CircleShape)
        ) { SendMessageIcon() }
    }
}
