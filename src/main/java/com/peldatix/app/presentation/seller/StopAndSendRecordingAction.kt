/*
 * Ends the current voice recording and sends it into the chat, as a no-argument callback. It joins
 * the recorder state (recorder, output file, timer, recording and paused flags) with the
 * conversation state that text sends use. Both are handed to stopAndSendAudioRecording in a single
 * call.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.media.MediaRecorder
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.hapticfeedback.HapticFeedback
import java.io.File
import kotlinx.coroutines.CoroutineScope

internal class StopAndSendRecordingAction(
    private val context: Context,
    private val haptic: HapticFeedback,
    private val isRecordingAudio: MutableState<Boolean>,
    private val recordingTimer: MutableState<Int>,
    private val mediaRecorder: MutableState<MediaRecorder?>,
    private val currentAudioFile: MutableState<File?>,
    private val isRecordingPaused: MutableState<Boolean>,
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
    private val isConversationBlocked: MutableState<Boolean>
) : Function0<Unit> {

    /**
     * The recording holders come first, and the chat holders follow in sendMessage's order, except
     * that context leads the list. No state is read or changed here.
     */
    override fun invoke(): Unit = stopAndSendAudioRecording(context, haptic, isRecordingAudio, recordingTimer, mediaRecorder, currentAudioFile, isRecordingPaused, isSellerMode, myUserId, effectiveCustomerId, messages, coroutineScope, inputMessage, listState, effectiveSellerId, contextProductId, jwtToken, activeSessionId, targetPartyFallbackId, isConversationBlocked)

}
