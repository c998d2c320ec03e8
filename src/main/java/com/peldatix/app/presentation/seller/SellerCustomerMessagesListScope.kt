/*
 * Builds the chat's lazy-list contents: two fixed rows at the top, one row per message, then a
 * typing indicator when the other party is typing. The class holds the shared Compose states for
 * audio playback, playback speed, the media player, image preview and reactions, and hands them to
 * every message row. Every row therefore reads and writes the same state objects; for example,
 * playingMessageId can name only one message across the whole list. The object is invoked with the
 * LazyListScope as the content lambda of a lazy column.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.media.MediaPlayer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.platform.ClipboardManager

internal class SellerCustomerMessagesListScope(
    private val messages: SnapshotStateList<LiveInstantMessage>,
    private val playingMessageId: MutableState<String?>,
    private val isAudioPlaying: MutableState<Boolean>,
    private val playbackProgress: MutableState<Float>,
    private val playbackCurrentSeconds: MutableState<Int>,
    private val audioPlaybackSpeed: MutableState<Float>,
    private val mediaPlayer: MutableState<MediaPlayer?>,
    private val context: Context,
    private val fullImagePreviewUrl: MutableState<String?>,
    private val haptic: HapticFeedback,
    private val selectedReactionMessageId: MutableState<String?>,
    private val clipboardManager: ClipboardManager,
    private val isOtherPartyTyping: MutableState<Boolean>
) : Function1<LazyListScope, Unit> {

    /**
     * Item order fixes what each list index means. The two fixed rows come first, so message i
     * sits at list index i + 2, and the typing row, when present, is last.
     */
    override fun invoke(lazyColumn: LazyListScope) {

        // The header and notice rows pass a null key, so the lazy list falls back to
        // position-based keys for them.
        lazyColumn.item(key = null, contentType = null, content = {
            ChatListHeaderItem()
        })
        lazyColumn.item(key = null, contentType = null, content = {
            ChatListNoticeItem()
        })
        // Message rows are keyed by message id.
        lazyColumn.items(
            count = messages.size,
            key = SellerChatItemsKey(SellerCustomerMessageKey, messages),
            contentType = SellerChatItemsContentType(messages),
            itemContent = { index ->
                SellerChatItemContent(
                    messages,
                    playingMessageId,
                    isAudioPlaying,
                    playbackProgress,
                    playbackCurrentSeconds,
                    audioPlaybackSpeed,
                    mediaPlayer,
                    context,
                    fullImagePreviewUrl,
                    haptic,
                    selectedReactionMessageId,
                    messages,
                    clipboardManager
                ).invoke(this, index)
            }
        )

        // The typing row is added only while isOtherPartyTyping reads true as the list is built,
        // which makes the item count one larger while it shows.
        if (isOtherPartyTyping.value) {
            lazyColumn.item(key = null, contentType = null, content = {
                TypingIndicatorItem()
            })
        }
    }
}
