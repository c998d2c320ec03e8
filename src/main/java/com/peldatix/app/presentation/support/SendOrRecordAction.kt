/*
 * Handles the chat input's main button. With content, it builds the outgoing text, sends it with
 * any attached images through the view model, then resets the input and scrolls to the newest
 * message. Without content, it starts voice recording, or requests the microphone permission.
 */
package com.peldatix.app.presentation.support

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaRecorder
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.core.content.ContextCompat
import com.peldatix.app.domain.model.ChatMessage
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The send-or-record choice is fixed when this object is built, so it must be rebuilt whenever the
 * draft's content changes.
 */
class SendOrRecordAction(
    private val hasSendContent: Boolean, private val viewModel: SupportViewModel,
    private val inputFocusRequester: FocusRequester,
    private val keyboardController: SoftwareKeyboardController?,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val audioPermissionLauncher: androidx.activity.compose.ManagedActivityResultLauncher<String, Boolean>,
    private val messageText: MutableState<String>,
    private val replyToMessage: MutableState<ChatMessage?>,
    private val attachedImages: MutableState<List<File>>,
    private val showEmojiPicker: MutableState<Boolean>, private val listState: LazyListState,
    private val uiState: State<SupportUiState>, private val recordingAmplitudes: androidx.compose.runtime.snapshots.SnapshotStateList<Float>,
    private val audioFile: MutableState<File?>, private val isRecording: MutableState<Boolean>,
    private val mediaRecorder: MutableState<MediaRecorder?>
) : () -> Unit {
    override fun invoke() {
        // hasSendContent comes from the constructor, not from messageText, so blank text with no
        // images skips sending but still runs the reset steps.
        if (hasSendContent) {
            // Build message with reply prefix if replying
            val replyMessage = replyToMessage.value
            // Blank text becomes null, so an image-only send carries no caption.
            val textToSend: String? = if (messageText.value.isNotBlank()) {
                if (replyMessage != null) {
                    // The preview has its newlines flattened. Replying to message 42 from support
                    // reading "Hi\nthere" with "Thanks" gives "[REPLY:42:Support]Hi
                    // there\nThanks".
                    val replyPreview = when {
                        replyMessage.content.startsWith("[IMAGE:") -> "Photo"
                        replyMessage.content.startsWith("[AUDIO:") -> "Voice message"
                        else -> replyMessage.content.replace("\n", " ")
                    }
                    val senderName = if (replyMessage.senderType.equals("user", ignoreCase = true)) "You" else "Support"
                    "[REPLY:${replyMessage.id}:$senderName]$replyPreview\n${messageText.value}"
                } else {
                    messageText.value
                }
            } else null
            
            // Images take priority, and any text rides along in the same sendImages call; the list
            // is then emptied.
            if (attachedImages.value.isNotEmpty()) {
                viewModel.sendImages(attachedImages.value, textToSend)
                attachedImages.value = emptyList()
            } else if (textToSend != null) {
                viewModel.sendMessage(textToSend)
            }
            // Clears the draft, reply target and emoji picker, then refocuses the field with the
            // keyboard shown.
            messageText.value = ""
            replyToMessage.value = null
            showEmojiPicker.value = false
            inputFocusRequester.requestFocus()
            keyboardController?.show()
            coroutineScope.launch { listState.scrollToLatestMessage(uiState.value.messages) }
        } else {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
                startRecording(recordingAmplitudes, context, audioFile, isRecording, mediaRecorder)
            } else {
                // This only requests the permission; this press never starts recording.
                audioPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
            }
        }
    }
}
