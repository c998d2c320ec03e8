/*
 * Draws the support chat screen and, on top of it, a call overlay, all from the state holders and
 * launchers passed into the constructor. Each composition reads the current SupportUiState once
 * and remembers four call-only values: mute, camera on, which video is primary, and elapsed
 * seconds. Three effects run beside the layout: a call timer, scrolling to the newest message, and
 * a recording meter. The column of error text, product, messages, attachments, emoji picker and
 * input bar fills the screen, and the overlay is drawn over it while a call is ringing, dialling
 * or live. Companion helpers read and write single state holders passed in by the caller.
 */
package com.peldatix.app.presentation.support

import android.content.Context
import android.media.MediaRecorder
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.CallEnd
import androidx.compose.material.icons.filled.Cameraswitch
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import kotlinx.coroutines.delay
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.peldatix.app.domain.model.ChatMessage
import java.io.File
import kotlinx.coroutines.CoroutineScope

// Lambda body used by the support screen. Holds the captured values the lambda reads and the
// helpers that read and write its delegated Compose state.
internal class SupportScreenLambda(
    val isAr: Boolean,
    val uiStateDelegate: State<SupportUiState>,
    val listState: LazyListState,
    val replyToMessageDelegate: MutableState<ChatMessage?>,
    val coroutineScope: CoroutineScope,
    val showEmojiPickerDelegate: MutableState<Boolean>,
    val isRecordingDelegate: MutableState<Boolean>,
    val emojis: List<String>,
    val messageTextDelegate: MutableState<String>,
    val attachedImagesDelegate: MutableState<List<File>>,
    val context: Context,
    val keyboardController: SoftwareKeyboardController?,
    val cameraPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    val isCameraOpenDelegate: MutableState<Boolean>,
    val mediaRecorderDelegate: MutableState<MediaRecorder?>,
    val audioFileDelegate: MutableState<File?>,
    val recordingDurationDelegate: MutableState<Int>,
    val recordingAmplitudes: SnapshotStateList<Float>,
    val viewModel: SupportViewModel,
    val inputFocusRequester: FocusRequester,
    val imagePickerLauncher: ManagedActivityResultLauncher<String, List<Uri>>,
    val audioPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    val isMaximizedDelegate: MutableState<Boolean>,
    val permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    val isIncomingPendingDelegate: MutableState<Boolean>
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(padding: PaddingValues) {
        // Read once per composition, so every branch below sees the same snapshot of the state.
        val uiState = uiStateDelegate.value
        // These four values live only in this composition and start fresh whenever it is first
        // composed: unmuted, camera on, remote video primary, zero seconds.
        val isMuted = remember { mutableStateOf(false) }
        val isCameraEnabled = remember { mutableStateOf(true) }
        val isLocalVideoPrimary = remember { mutableStateOf(false) }
        val elapsedSeconds = remember { mutableStateOf(0) }
        // Keyed on isCallActive, so the timer effect restarts whenever a call starts or ends.
        LaunchedEffect(uiState.isCallActive) { tickElapsedSeconds(uiStateDelegate, elapsedSeconds) }
        // Keyed only on the message count, so editing an existing message does not scroll; only
        // adding or removing one does.
        LaunchedEffect(uiState.messages.size) { listState.scrollToLatestMessage(uiState.messages) }
        // While recording, the duration ticks and the recorder's level feeds the waveform.
        LaunchedEffect(isRecordingDelegate.value) {
            // Runs on each change of the key, so the counter is zeroed both when recording starts
            // and when it stops.
            recordingDurationDelegate.value = 0
            // The key changing to false cancels this effect, and the loop condition also ends it
            // once recording is off.
            while (isRecordingDelegate.value) {
                // Samples about ten times a second.
                delay(100)
                // A null recorder gives 0, and an exception thrown by a recorder that cannot
                // report a level is turned into 0 so the loop keeps running.
                val amp = try { mediaRecorderDelegate.value?.maxAmplitude ?: 0 } catch (_: Exception) { 0 }
                // Dividing by 32767, the largest 16-bit sample value, maps the level to 0..1; for
                // example, 16384 becomes about 0.5.
                recordingAmplitudes.add(amp / 32767f)
                // The count comes from the size of the sample list, not a separate counter: one
                // second is added every tenth sample. If the list already holds 3 samples, the
                // first second is added after 7 more.
                if (recordingAmplitudes.size % 10 == 0) recordingDurationDelegate.value += 1
            }
        }
        // Box children stack, so the call overlay declared after the Column is painted over the
        // chat.
        Box(Modifier.fillMaxSize().padding(padding).background(Color(0xFF0B0F14))) {
            Column(Modifier.fillMaxSize()) {
                // Shown in fallback mode as well as on an error, so fallback mode without an error
                // still shows the banner.
                if (uiState.isFallbackMode || uiState.error != null) SupportErrorText(isAr, uiStateDelegate)
                uiState.relatedProduct?.let { Box(Modifier.padding(12.dp)) { SupportProductContent(isAr, it) } }
                // weight(1f) gives the list all height the other rows leave, which keeps the input
                // bar at the bottom.
                LazyColumn(state = listState, modifier = Modifier.weight(1f).fillMaxWidth().padding(horizontal = 12.dp)) {
                    items(uiState.messages.size) { i ->
                        val message = uiState.messages[i]
                        // Only a sender type of "user", in any letter case, counts as the local
                        // user's message; it goes on the right in a pink bubble, and everything
                        // else goes on the left in grey.
                        val mine = message.senderType.equals("user", ignoreCase = true)
                        Box(Modifier.fillMaxWidth().padding(vertical = 3.dp), contentAlignment = if (mine) Alignment.CenterEnd else Alignment.CenterStart) {
                            // Tapping a bubble makes that message the reply target read by the
                            // input bar.
                            Text(
                                message.content,
                                color = Color.White,
                                modifier = Modifier.clickable { replyToMessageDelegate.value = message }
                                    .background(if (mine) Color(0xFFFE2C55) else Color(0xFF1F2937), RoundedCornerShape(14.dp))
                                    .padding(horizontal = 12.dp, vertical = 8.dp)
                            )
                        }
                    }
                }
                // The text is chosen by isAr, as are the other visible labels.
                if (uiState.isSupportTyping) Text(if (isAr) "الدعم يكتب…" else "Support is typing…", color = Color.Gray, modifier = Modifier.padding(horizontal = 16.dp))
                // The row is left out entirely when no images are attached.
                if (attachedImagesDelegate.value.isNotEmpty()) {
                    LazyRow(
                        modifier = Modifier.padding(8.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        content = AttachedImagesRowContent(attachedImagesDelegate, context, keyboardController, cameraPermissionLauncher, isCameraOpenDelegate)
                    )
                }
                // Tapping an emoji appends it to the end of the draft, whatever the cursor
                // position.
                if (showEmojiPickerDelegate.value) {
                    LazyRow(Modifier.padding(8.dp)) {
                        items(emojis.size) { i ->
                            Text(emojis[i], fontSize = 24.sp, modifier = Modifier.padding(4.dp).clickable { messageTextDelegate.value += emojis[i] })
                        }
                    }
                }
                // A new input bar object is built and invoked on every composition, with the same
                // state holders, so it writes the draft, attachments and recording state shared
                // with this screen.
                SupportInputBar(
                    isRecordingDelegate, isAr, mediaRecorderDelegate, audioFileDelegate, recordingDurationDelegate, recordingAmplitudes,
                    viewModel, inputFocusRequester, showEmojiPickerDelegate, messageTextDelegate, imagePickerLauncher, context,
                    keyboardController, cameraPermissionLauncher, isCameraOpenDelegate, attachedImagesDelegate, coroutineScope,
                    audioPermissionLauncher, replyToMessageDelegate, listState, uiStateDelegate
                ).invoke()
            }
            // Call overlay: ringing, calling or in a call.
            if (uiState.isIncomingCall || uiState.isOutgoingCall || uiState.isCallActive) {
                // Full width always, and full size only when maximised. A tap anywhere on the
                // overlay runs OverlayMaximizeAction.
                Column(
                    Modifier.fillMaxWidth().then(if (isMaximizedDelegate.value) Modifier.fillMaxSize() else Modifier)
                        .background(Color(0xEE06090F)).clickable(onClick = OverlayMaximizeAction(isMaximizedDelegate)).padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Video views exist only during a live video call, not while it is ringing or
                    // dialling.
                    if (uiState.isCallActive && uiState.isVideoCall) {
                        // The video area is 420 dp tall when maximised and 200 dp otherwise.
                        Box(Modifier.fillMaxWidth().height(if (isMaximizedDelegate.value) 420.dp else 200.dp)) {
                            // Remote video fills the area and the local preview is a 96 by 128 dp
                            // tile in the top-right corner. Both update callbacks read
                            // isLocalVideoPrimary, and tapping the tile runs SwapPipAction on the
                            // same value.
                            AndroidView(factory = RemoteSurfaceFactory(viewModel), modifier = Modifier.fillMaxSize(), update = SecondaryOverlayZOrder(isLocalVideoPrimary))
                            AndroidView(factory = LocalSurfaceFactory(viewModel), modifier = Modifier.size(96.dp, 128.dp).align(Alignment.TopEnd).clickable(onClick = SwapPipAction(isLocalVideoPrimary)), update = PrimaryOverlayZOrder(isLocalVideoPrimary))
                        }
                    }
                    // The branch order gives incoming ringing priority over dialling, and only a
                    // live call shows the timer.
                    Text(
                        when {
                            uiState.isIncomingCall -> if (isAr) "مكالمة واردة من الدعم" else "Incoming support call"
                            uiState.isOutgoingCall -> if (isAr) "جارٍ الاتصال…" else "Calling support…"
                            else -> "%02d:%02d".format(getElapsedSeconds(elapsedSeconds) / 60, getElapsedSeconds(elapsedSeconds) % 60)
                        },
                        color = Color.White
                    )
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                        // An incoming call offers only accept and reject. Dialling and live calls
                        // get the mute, speaker and end buttons, and video calls also get camera
                        // toggle and switch.
                        if (uiState.isIncomingCall) {
                            IconButton(onClick = AcceptCallAction(context, viewModel, permissionLauncher, uiStateDelegate, isIncomingPendingDelegate)) {
                                Icon(Icons.Filled.Call, contentDescription = "Accept", tint = Color(0xFF22C55E))
                            }
                            IconButton(onClick = RejectCallAction(viewModel)) { Icon(Icons.Filled.CallEnd, contentDescription = "Reject", tint = Color.Red) }
                        } else {
                            IconButton(onClick = MicrophoneToggleAction(viewModel, isMuted)) { MicrophoneMuteIcon(isMuted).invoke() }
                            IconButton(onClick = SpeakerToggleAction(viewModel)) { SpeakerIconContent(uiState.isSpeakerphoneOn).invoke() }
                            if (uiState.isVideoCall) {
                                IconButton(onClick = ToggleCameraAction(viewModel, isCameraEnabled)) { CameraToggleIcon(isCameraEnabled).invoke() }
                                IconButton(onClick = SwitchCameraAction(viewModel)) { Icon(Icons.Filled.Cameraswitch, contentDescription = "Switch camera", tint = Color.White) }
                            }
                            // A live call ends through ControlsEndCallAction and a call still
                            // dialling through EndCallAction.
                            IconButton(onClick = if (uiState.isCallActive) ControlsEndCallAction(viewModel) else EndCallAction(viewModel)) {
                                Icon(Icons.Filled.CallEnd, contentDescription = "End call", tint = Color.Red)
                            }
                        }
                    }
                    // Shown only when maximised, next to the tap-anywhere handler on the overlay.
                    if (isMaximizedDelegate.value) TextButton(onClick = CollapseMaximizedAction(isMaximizedDelegate)) { Text(if (isAr) "تصغير" else "Minimise") }
                }
            }
        }
    }

    /**
     * Each helper takes the state holder as a parameter and reads or writes its value, so code
     * outside this composition can work on the same holders; getElapsedSeconds feeds the timer
     * text above.
     */
    companion object {
        @JvmStatic
        private fun isShowDetailDialog(showDetailDialogDelegate: MutableState<Boolean>): Boolean =
            showDetailDialogDelegate.value

        @JvmStatic
        internal fun setShowDetailDialog(showDetailDialogDelegate: MutableState<Boolean>, value: Boolean) {
            showDetailDialogDelegate.value = value
        }

        @JvmStatic
        private fun isAtBottom(isAtBottomDelegate: State<Boolean>): Boolean =
            isAtBottomDelegate.value

        @JvmStatic
        internal fun isMuted(isMutedDelegate: MutableState<Boolean>): Boolean =
            isMutedDelegate.value

        @JvmStatic
        internal fun setMuted(isMutedDelegate: MutableState<Boolean>, value: Boolean) {
            isMutedDelegate.value = value
        }

        @JvmStatic
        internal fun isCameraEnabled(isCameraEnabledDelegate: MutableState<Boolean>): Boolean =
            isCameraEnabledDelegate.value

        @JvmStatic
        internal fun setCameraEnabled(isCameraEnabledDelegate: MutableState<Boolean>, value: Boolean) {
            isCameraEnabledDelegate.value = value
        }

        @JvmStatic
        internal fun isLocalVideoPrimary(isLocalVideoPrimaryDelegate: MutableState<Boolean>): Boolean =
            isLocalVideoPrimaryDelegate.value

        @JvmStatic
        internal fun setLocalVideoPrimary(isLocalVideoPrimaryDelegate: MutableState<Boolean>, value: Boolean) {
            isLocalVideoPrimaryDelegate.value = value
        }

        @JvmStatic
        internal fun getElapsedSeconds(elapsedSecondsDelegate: MutableState<Int>): Int =
            elapsedSecondsDelegate.value

        @JvmStatic
        internal fun setElapsedSeconds(elapsedSecondsDelegate: MutableState<Int>, value: Int) {
            elapsedSecondsDelegate.value = value
        }

        @JvmStatic
        private fun getHostScale(hostScaleDelegate: State<Float>): Float =
            hostScaleDelegate.value

        @JvmStatic
        private fun getPulseScale(pulseScaleDelegate: State<Float>): Float =
            pulseScaleDelegate.value
    }
}
