/*
 * Renders the bottom input bar of a support chat as one of two rows, chosen by the recording flag.
 * While recording, it shows a cancel button, a blinking red dot with a mm:ss timer, a live
 * waveform, a slide hint and a send button. Otherwise it shows a pill holding an emoji toggle, the
 * text field, and attach and camera buttons, followed by a round button that turns into send or
 * mic. The class keeps no state of its own: every value is a holder owned by the caller, so
 * reading `.value` here subscribes the composable to changes made anywhere. Actions are handed off
 * to helpers that receive those same holders.
 */
package com.peldatix.app.presentation.support

import android.content.Context
import android.media.MediaRecorder
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.Canvas
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Keyboard
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Mood
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.graphicsLayer
import com.peldatix.app.domain.model.ChatMessage
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class SupportInputBar(
    private val isRecording: MutableState<Boolean>,
    private val isAr: Boolean,
    private val mediaRecorder: MutableState<MediaRecorder?>,
    private val audioFile: MutableState<File?>,
    private val recordingDuration: MutableState<Int>,
    private val recordingAmplitudes: SnapshotStateList<Float>,
    private val viewModel: SupportViewModel,
    private val inputFocusRequester: FocusRequester,
    private val showEmojiPicker: MutableState<Boolean>,
    private val messageText: MutableState<String>,
    private val imagePickerLauncher: ManagedActivityResultLauncher<String, List<Uri>>,
    private val context: Context,
    private val keyboardController: SoftwareKeyboardController?,
    private val cameraPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val isCameraOpen: MutableState<Boolean>,
    private val attachedImages: MutableState<List<File>>,
    private val coroutineScope: CoroutineScope,
    private val audioPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val replyToMessage: MutableState<ChatMessage?>,
    private val listState: LazyListState,
    private val uiState: State<SupportUiState>
) : @Composable () -> Unit {
    /**
     * Reading `isRecording.value` first means flipping that holder swaps the whole row on the next
     * recomposition. The recording branch and everything remembered inside it leave composition
     * together.
     */
    @Composable
    override fun invoke() {

        // ── What we show when recording ───────────────────────────
        if (isRecording.value) {
            // Both branches apply `navigationBarsPadding`, so either row stays above the system
            // navigation bar.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp)
                    .navigationBarsPadding(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // X = cancel
                IconButton(onClick = {
                    stopRecording(mediaRecorder, isRecording, audioFile)
                    // Do NOT send — user cancelled
                }) {
                    Icon(Icons.Filled.Close, contentDescription = null)
                }

                Spacer(modifier = Modifier.width(4.dp))

                // Pulsing dot + timer
                Row(
                    modifier = Modifier.padding(horizontal = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Pulsing red dot
                    var dotAlpha by remember { mutableStateOf(1f) }
                    // Keyed on `Unit`, the effect starts once when the recording row enters
                    // composition. It is cancelled when the row leaves, at the next `delay`
                    // suspension point, which is the only thing that ends the `while (true)` loop.
                    LaunchedEffect(Unit) {
                        while (true) {
                            // One blink cycle lasts 1000 ms: 500 ms at alpha 0.3, then 500 ms at
                            // full alpha. Because `dotAlpha` is remembered inside this branch, it
                            // starts again at 1f each time recording begins.
                            dotAlpha = 0.3f
                            delay(500)
                            dotAlpha = 1f
                            delay(500)
                        }
                    }

                    // `graphicsLayer` comes before `background`, so the red fill is what fades. A
                    // 4.dp corner radius on an 8.dp box draws a circle.
                    Box(
                        modifier = Modifier
                            .size(8.dp)
                            .graphicsLayer(alpha = dotAlpha)
                            .background(Color.Red, RoundedCornerShape(4.dp))
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    // The duration is shown as whole seconds split into minutes and seconds. For
                    // example, 75 gives 75 / 60 = 1 and 75 % 60 = 15, shown as "01:15". There is
                    // no hours field, so 3600 shows as "60:00".
                    Text(
                        text = "%02d:%02d".format(
                            recordingDuration.value / 60,
                            recordingDuration.value % 60
                        ),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }

                Spacer(modifier = Modifier.width(8.dp))

                // Live waveform
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(36.dp)
                ) {
                    // The parent `Box` takes, via `weight(1f)`, all width the fixed-size siblings
                    // leave. The canvas fills that 36.dp-high area and passes the shared snapshot
                    // list of amplitudes to `drawAmplitudes`.
                    Canvas(modifier = Modifier.fillMaxSize()) {
                        drawAmplitudes(recordingAmplitudes)
                    }
                }

                Spacer(modifier = Modifier.width(8.dp))

                // Slide to cancel
                Text(
                    text = if (isAr) "اسحب للإلغاء ‹" else "‹ Slide to cancel",
                    color = Color.Gray,
                    fontSize = 12.sp,
                    modifier = Modifier.pointerInput(Unit) {
                        // The `pointerInput` key is `Unit`, so this gesture block is started once
                        // and is not restarted on recomposition. It keeps the holder objects it
                        // was first given, and their `.value`s are still read live.
                        slideToCancel(isRecording, mediaRecorder, audioFile)
                    }
                )

                Spacer(modifier = Modifier.width(8.dp))

                // Send button — stop recording and send
                IconButton(
                    onClick = {
                        sendRecording(viewModel, isRecording, mediaRecorder, audioFile)
                    },
                    colors = IconButtonDefaults.iconButtonColors(
                        containerColor = Color(0xFFFE2C55),
                        contentColor = Color.White
                    )
                ) {
                    // The button's `contentColor` tints this icon white on the same accent red
                    // used for the cursor and the active send circle.
                    Icon(Icons.Filled.Send, contentDescription = null)
                }
            }
        } else {
            // Normal input row when not recording
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 6.dp)
                    .navigationBarsPadding(),
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.Start
            ) {
                // The pill gets the row's leftover width after the 6.dp spacer and the 46.dp
                // button. The modifier order (background, then border, then padding) keeps the
                // padding inside the drawn pill.
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .background(Color(0xFF1F2937), RoundedCornerShape(24.dp))
                        .border(1.dp, Color(0xFF374151), RoundedCornerShape(24.dp))
                        .padding(horizontal = 4.dp, vertical = 2.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // This only flips `showEmojiPicker`; no keyboard call is made here.
                    IconButton(
                        onClick = { showEmojiPicker.value = !showEmojiPicker.value },
                        modifier = Modifier.size(36.dp)
                    ) {
                        // While the picker is shown, the icon offers the keyboard instead of the
                        // mood face.
                        Icon(
                            if (showEmojiPicker.value) Icons.Filled.Keyboard else Icons.Filled.Mood,
                            contentDescription = null
                        )
                    }

                    // Controlled field: each edit writes `messageText`, and the recomposition that
                    // follows also re-evaluates `hasSendContent`. It grows to at most five lines.
                    // Both borders are transparent, so the pill's border is the only outline. The
                    // same `inputFocusRequester` is also handed to `SendOrRecordAction`.
                    OutlinedTextField(
                        value = messageText.value,
                        onValueChange = { messageText.value = it },
                        modifier = Modifier
                            .weight(1f)
                            .focusRequester(inputFocusRequester),
                        textStyle = TextStyle(color = Color(0xFFF9FAFB), fontSize = 15.sp),
                        maxLines = 5,
                        shape = RoundedCornerShape(24.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = Color.Transparent,
                            unfocusedBorderColor = Color.Transparent,
                            cursorColor = Color(0xFFFE2C55)
                        ),
                        placeholder = {
                            Text(if (isAr) "اكتب رسالة" else "Type a message")
                        }
                    )

                    IconButton(
                        onClick = { imagePickerLauncher.launch("image/*") },
                        modifier = Modifier.size(36.dp)
                    ) {
                        Icon(
                            Icons.Filled.AttachFile,
                            contentDescription = null
                        )
                    }

                    // `openCamera` receives the context, the keyboard controller, the camera
                    // permission launcher and the `isCameraOpen` holder.
                    IconButton(
                        onClick = {
                            openCamera(context, keyboardController, cameraPermissionLauncher, isCameraOpen)
                        },
                        modifier = Modifier.size(36.dp)
                    ) {
                        Icon(
                            Icons.Filled.CameraAlt,
                            contentDescription = null
                        )
                    }
                }

                Spacer(modifier = Modifier.width(6.dp))

                // Whitespace-only text such as "   " is blank and so counts as empty. Empty text
                // with one attached image still yields true. The value is recomputed on every
                // recomposition from both holders.
                val hasSendContent = messageText.value.isNotBlank() || attachedImages.value.isNotEmpty()

                // `background` and `border` are drawn before `clip`, while `clickable` comes after
                // it, so the touch ripple is clipped to the circle. When there is nothing to send,
                // the colours match the dark pill.
                Box(
                    modifier = Modifier
                        .size(46.dp)
                        .background(
                            if (hasSendContent) Color(0xFFFE2C55) else Color(0xFF1F2937),
                            CircleShape
                        )
                        .border(
                            1.dp,
                            if (hasSendContent) Color(0xFFFE2C55) else Color(0xFF374151),
                            CircleShape
                        )
                        .clip(CircleShape)
                        .clickable {
                            // A fresh `SendOrRecordAction` is built on every tap and invoked at
                            // once. It receives the `hasSendContent` value from the last
                            // composition together with the same state holders the UI reads.
                            SendOrRecordAction(
                                hasSendContent,
                                viewModel,
                                inputFocusRequester,
                                keyboardController,
                                coroutineScope,
                                context,
                                audioPermissionLauncher,
                                messageText,
                                replyToMessage,
                                attachedImages,
                                showEmojiPicker,
                                listState,
                                uiState,
                                recordingAmplitudes,
                                audioFile,
                                isRecording,
                                mediaRecorder
                            ).invoke()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // Icon and `contentDescription` follow the same `hasSendContent` flag that a
                    // tap passes on. A screen reader's "Send" or "Record Voice Note" therefore
                    // matches what the tap will hand to `SendOrRecordAction`.
                    Icon(
                        imageVector = if (hasSendContent) Icons.Filled.Send else Icons.Filled.Mic,
                        contentDescription = if (hasSendContent) "Send" else "Record Voice Note",
                        modifier = Modifier.size(22.dp),
                        tint = Color.White
                    )
                }
            }
        }
    }
}
