/*
 * Renders one row of a chat list as a composable item builder that takes a lazy-list scope and an
 * index. For each index it reads the message, derives that row's voice-note view values from
 * playback state holders shared by every row, and builds callbacks that hand those same holders to
 * playback, seek, reaction and copy helpers. Only the row whose message id matches the playing id
 * shows live progress; the others show zero. Reaction selection is one shared id, so selecting a
 * row clears any earlier selection.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.media.MediaPlayer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.ClipboardManager

/**
 * Every row receives the same state holders, so a change made through one row's callback
 * recomposes every row that reads it.
 */
internal class SellerChatItemContent(
    private val items: List<LiveInstantMessage>,
    private val playingMessageId: MutableState<String?>,
    private val isAudioPlaying: MutableState<Boolean>,
    private val playbackProgress: MutableState<Float>,
    private val playbackCurrentSeconds: MutableState<Int>,
    private val audioPlaybackSpeed: MutableState<Float>,
    private val mediaPlayerInstance: MutableState<MediaPlayer?>,
    private val context: Context,
    private val fullImagePreviewUrl: MutableState<String?>,
    private val haptic: HapticFeedback,
    private val selectedReactionMessageId: MutableState<String?>,
    private val messages: SnapshotStateList<LiveInstantMessage>,
    private val clipboardManager: ClipboardManager,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        item: LazyItemScope,
        index: Int,
    ) {
            // The index must be within items; an out-of-range index throws from the list lookup.
            val msg = items[index]
            val isThisMessage = playingMessageId.value == msg.id
            // A matching message that is paused counts as not playing, so its progress and seconds
            // fall back to zero.
            val playingThis = isThisMessage && isAudioPlaying.value
            // With "a" playing, the row for message "b" gets 0f and 0, while the row for "a" gets
            // the live values.
            val progressThis = if (playingThis) playbackProgress.value else 0f
            val secondsThis = if (playingThis) playbackCurrentSeconds.value else 0
            // Speed is not tied to a message: every bubble shows the same speed value.
            val speedThis = audioPlaybackSpeed.value
            // The callback is built once with no key and reaches state only through the holders
            // captured at that time.
            val onTogglePlaybackSpeed: () -> kotlin.Unit = remember {
                {
                    togglePlaybackSpeed(
                        audioPlaybackSpeed,
                        isAudioPlaying,
                        mediaPlayerInstance,
                    )
                }
            }
            // This lambda and onSeekVoiceNote are not remembered, so each recomposition creates
            // new instances, which read the holders only when invoked.
            val onPlayVoiceNote: (LiveInstantMessage) -> kotlin.Unit = { m ->
                togglePlayVoiceNote(
                    context,
                    playingMessageId,
                    isAudioPlaying,
                    mediaPlayerInstance,
                    audioPlaybackSpeed,
                    playbackProgress,
                    playbackCurrentSeconds,
                    m,
                )
            }
            val onSeekVoiceNote: (LiveInstantMessage, Float) -> kotlin.Unit = { m, p ->
                seekVoiceNote(
                    playingMessageId,
                    mediaPlayerInstance,
                    playbackProgress,
                    playbackCurrentSeconds,
                    context,
                    isAudioPlaying,
                    audioPlaybackSpeed,
                    m,
                    p,
                )
            }
            // Built once with no key; this is valid because it only writes the captured holder and
            // does not depend on msg.
            val onImagePreview: (String) -> kotlin.Unit = remember {
                { url: String ->
                    fullImagePreviewUrl.value = url
                }
            }
            // Long-pressing an already selected row clears the selection (its id maps to null);
            // long-pressing any other row selects that row's id instead.
            val onLongPress: () -> kotlin.Unit = {
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                selectedReactionMessageId.value =
                    if (selectedReactionMessageId.value == msg.id) null else msg.id
            }
            val isSelected = selectedReactionMessageId.value == msg.id
            // onReact is rebuilt whenever the message differs, which keeps msg.id current.
            val onReact: (String) -> kotlin.Unit = remember(msg) {
                { emoji: String ->
                    addReactionToMessage(
                        messages,
                        selectedReactionMessageId,
                        msg.id,
                        emoji,
                    )
                }
            }
            // onCopyText is created inline and captures msg.text from this composition.
            WhatsAppMessageBubble(
                message = msg,
                isPlaying = playingThis,
                playbackProgress = progressThis,
                playbackCurrentSeconds = secondsThis,
                playbackSpeed = speedThis,
                onTogglePlaybackSpeed = onTogglePlaybackSpeed,
                onPlayVoiceNote = onPlayVoiceNote,
                onSeekVoiceNote = onSeekVoiceNote,
                onImagePreview = onImagePreview,
                onLongPress = onLongPress,
                isReactionSelected = isSelected,
                onAddReaction = onReact,
                onCopyText = {
                    copyMessageText(
                        clipboardManager,
                        haptic,
                        context,
                        selectedReactionMessageId,
                        msg.text,
                    )
                },
            )
    }
}
