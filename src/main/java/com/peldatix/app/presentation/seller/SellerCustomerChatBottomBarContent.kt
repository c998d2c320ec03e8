/*
 * Builds the chat screen's bottom bar as a composable function object that chooses one of three
 * layouts from shared Compose state: a blocked notice, a live recording bar, or a text field with
 * a send or microphone button. The caller passes in every piece of state as a MutableState or
 * SnapshotStateList. The child composables and click actions get the same holders, so a write in
 * any of them recomposes this bar. The blocked flag is checked before the recording flag, and
 * typed text decides whether the send button or the mic button appears.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.unit.dp
import java.io.File
import kotlinx.coroutines.CoroutineScope

internal class SellerCustomerChatBottomBarContent(
    private val conversationBlocked: MutableState<Boolean>,
    private val recordingAudio: MutableState<Boolean>,
    private val recordingPaused: MutableState<Boolean>,
    private val recordingTimer: MutableState<Int>,
    private val liveRecordingAmplitudes: SnapshotStateList<Float>,
    private val context: Context,
    private val haptic: HapticFeedback,
    private val mediaRecorder: MutableState<MediaRecorder?>,
    private val currentAudioFile: MutableState<File?>,
    private val isSellerMode: Boolean,
    private val myUserId: Long,
    private val effectiveCustomerId: Long,
    private val messages: SnapshotStateList<LiveInstantMessage>,
    private val coroutineScope: CoroutineScope,
    private val inputMessage: MutableState<String>,
    private val listState: LazyListState,
    private val effectiveSellerId: Long?,
    private val contextProductId: Long?,
    private val jwtToken: String?,
    private val activeSessionId: MutableState<Long?>,
    private val targetPartyFallbackId: Long,
    private val showAttachmentSheet: MutableState<Boolean>,
    private val cameraPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val takePictureLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    private val cameraPreviewLauncher: ManagedActivityResultLauncher<Void?, Bitmap?>,
    private val cameraCaptureFile: MutableState<File?>,
    private val micPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val mediaPlayerInstance: MutableState<MediaPlayer?>,
    private val isAudioPlaying: MutableState<Boolean>,
    private val playbackProgress: MutableState<Float>,
    private val playbackCurrentSeconds: MutableState<Int>,
) : @Composable() () -> Unit {
    // Shows the blocked notice, the recording bar, or the message input row.
    @Composable
    override fun invoke() {
        // Blocked takes priority over everything else. Even if recordingAudio is still true, only
        // the notice is composed, so no input, send or recording controls are reachable.
        if (conversationBlocked.value) {
            Surface(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 4.dp),
                shape = RoundedCornerShape(20.dp),
                color = Color(0xFF1F2C34),
                shadowElevation = 0.dp,
            ) {
                BlockedInputNotice()
            }
        } else {
            if (recordingAudio.value) {
                // The border color tracks pause state. With recordingPaused true the border is
                // amber, and after resuming it returns to the green accent, without the bar
                // leaving composition.
                Surface(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
                    shape = RoundedCornerShape(26.dp),
                    color = Color(0xFF1F2C34),
                    shadowElevation = 8.dp,
                    border = BorderStroke(1.dp,
                            if (recordingPaused.value) Color(0xFFF59E0B) else WhatsAppGreenAccent),
                ) {
                    // Receives the recorder state and also the message list, token, session and
                    // blocked holders used by the text send path, so anything it does to the
                    // conversation goes through the same shared state.
                    RecordingBarContent(recordingPaused, recordingTimer, liveRecordingAmplitudes,
                            context, haptic, recordingAudio, mediaRecorder, currentAudioFile,
                            isSellerMode, myUserId, effectiveCustomerId, messages, coroutineScope,
                            inputMessage, listState, effectiveSellerId, contextProductId, jwtToken,
                            activeSessionId, targetPartyFallbackId, conversationBlocked)
                }
            } else {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start) {
                    // weight(1f) gives the text field all the width left in the row after the 8 dp
                    // spacer and the 44 dp round button.
                    Surface(
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(24.dp),
                        color = WhatsAppHeaderBg,
                        shadowElevation = 0.dp,
                    ) {
                        InputRowContent(inputMessage, isSellerMode, myUserId, effectiveCustomerId,
                                messages, coroutineScope, listState, effectiveSellerId, contextProductId,
                                jwtToken, activeSessionId, context, targetPartyFallbackId,
                                conversationBlocked, showAttachmentSheet, cameraPermissionLauncher,
                                takePictureLauncher, cameraPreviewLauncher, cameraCaptureFile)
                    }
                    Spacer(Modifier.width(8.dp))
                    // isNotBlank means whitespace-only input counts as empty. For example, "  "
                    // still shows the mic button, and only real text such as "hi" swaps in send.
                    if (inputMessage.value.isNotBlank()) {
                        // The action gets the state holders rather than their current values, so
                        // when clicked it reads whatever text, session and message list are
                        // current at that moment.
                        IconButton(
                            onClick = SendMessageAction(inputMessage, isSellerMode, myUserId, effectiveCustomerId,
                                    messages, coroutineScope, listState, effectiveSellerId, contextProductId,
                                    jwtToken, activeSessionId, context, targetPartyFallbackId, conversationBlocked),
                            modifier = Modifier.size(44.dp).clip(CircleShape).background(WhatsAppGreenAccent),
                        ) {
                            SendMessageIcon()
                        }
                    } else {
                        // Besides the recorder holders, this action receives the mic permission
                        // launcher and the playback holders (player, playing flag, progress,
                        // seconds), so it can read or change playback state along with starting a
                        // recording.
                        IconButton(
                            onClick = RecordAudioAction(context, micPermissionLauncher, liveRecordingAmplitudes, haptic, mediaPlayerInstance,
                                    isAudioPlaying, playbackProgress, playbackCurrentSeconds, currentAudioFile, mediaRecorder,
                                    recordingAudio, recordingPaused, recordingTimer),
                            modifier = Modifier.size(44.dp).clip(CircleShape).background(WhatsAppGreenAccent),
                        ) {
                            RecordVoiceIcon()
                        }
                    }
                }
            }
        }
    }
}
