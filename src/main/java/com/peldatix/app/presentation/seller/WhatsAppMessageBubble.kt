/*
 * Renders the chat rows (a date chip, a notice, a typing hint and the message bubble) and drives
 * the voice-note player behind them. The bubble holds no state of its own: playback flag,
 * progress, seconds and speed come in as values, and taps go back out through callbacks.
 * togglePlayVoiceNote, seekVoiceNote and togglePlaybackSpeed share one MediaPlayer with the
 * playing id, flag, progress, seconds and speed, all passed in as MutableState. The player and the
 * playing id are set only once a note is prepared. addReactionToMessage and copyMessageText both
 * close the reaction picker by clearing the selected id.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.media.MediaPlayer
import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.CallEnd
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

// Message rows of the customer chat dialog and the voice-note player they drive.

internal val SellerCustomerMessageKey: (Int, LiveInstantMessage) -> Any = { _, msg -> msg.id }

/**
 * The five reactions offered under a selected bubble, in display order.
 */
private val ReactionEmojis = listOf("👍", "❤️", "😂", "😮", "🙏")

@Composable
fun ChatListHeaderItem() {
    // The label is a fixed string and is not computed from any message's timestamp.
    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        Text("اليوم", color = Color(0xFF8696A0), fontSize = 12.sp,
            modifier = Modifier.background(WhatsAppHeaderBg, RoundedCornerShape(8.dp)).padding(horizontal = 10.dp, vertical = 4.dp))
    }
}

@Composable
fun ChatListNoticeItem() {
    Text("🔒 الرسائل محمية ومشفرة بين الطرفين", color = Color(0xFFFFD279), fontSize = 11.sp,
        modifier = Modifier.fillMaxWidth().background(Color(0xFF182229), RoundedCornerShape(8.dp)).padding(8.dp))
}

@Composable
fun TypingIndicatorItem() {
    Text("يكتب الآن...", color = WhatsAppGreenAccent, fontSize = 12.sp,
        modifier = Modifier.background(WhatsAppHeaderBg, RoundedCornerShape(12.dp)).padding(horizontal = 12.dp, vertical = 6.dp))
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun WhatsAppMessageBubble(
    message: LiveInstantMessage,
    isPlaying: Boolean,
    playbackProgress: Float,
    playbackCurrentSeconds: Int,
    playbackSpeed: Float,
    onTogglePlaybackSpeed: () -> Unit,
    onPlayVoiceNote: ((LiveInstantMessage) -> Unit)?,
    onSeekVoiceNote: ((LiveInstantMessage, Float) -> Unit)?,
    onImagePreview: (String) -> Unit,
    onLongPress: () -> Unit,
    isReactionSelected: Boolean,
    onAddReaction: (String) -> Unit,
    onCopyText: () -> Unit
) {
    // The outer column spans the full width so alignment can place own messages at the end and
    // others at the start; the reaction row below follows the same side.
    Column(Modifier.fillMaxWidth(), horizontalAlignment = if (message.isFromMe) Alignment.End else Alignment.Start) {
        // Width is capped at 280 dp, and clip comes before background so the fill follows the
        // rounded corners. The empty onClick means a tap does nothing; only a long press reaches
        // onLongPress.
        Column(
            Modifier.widthIn(max = 280.dp).clip(RoundedCornerShape(12.dp))
                .background(if (message.isFromMe) Color(0xFF005C4B) else WhatsAppHeaderBg)
                .combinedClickable(onClick = {}, onLongClick = onLongPress)
                .padding(8.dp)
        ) {
            // An image, when present, sits above the text or voice row as a cropped 200 dp square,
            // and a tap passes its URL to onImagePreview.
            message.attachedImageUrl?.let { url ->
                AsyncImage(model = url, contentDescription = null, contentScale = ContentScale.Crop,
                    modifier = Modifier.size(200.dp).clip(RoundedCornerShape(8.dp)).clickable { onImagePreview(url) })
            }
            // A voice note shows the player row instead of text, so any text on a voice-note
            // message is not displayed.
            if (message.isVoiceNote) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(if (isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow, contentDescription = "Play", tint = Color.White,
                        modifier = Modifier.size(32.dp).clickable(onClick = playVoiceNoteAction(onPlayVoiceNote, message)))
                    // The waveform is a fixed pattern, not read from the audio: 8 + (i * 7) % 14
                    // gives 8 dp for even i and 15 dp for odd i. Bar i is lit while i / 20 <
                    // playbackProgress, so at 0.5 bars 0 to 9 are lit.
                    val bars = 20
                    Row(horizontalArrangement = Arrangement.spacedBy(2.dp), verticalAlignment = Alignment.CenterVertically) {
                        repeat(bars) { i ->
                            Box(Modifier.width(3.dp).height((8 + (i * 7) % 14).dp)
                                .background(if (i.toFloat() / bars < playbackProgress) WhatsAppGreenAccent else Color(0xFF8696A0))
                                .clickable(onClick = voiceSeekAction(i, bars, onSeekVoiceNote, message)))
                        }
                    }
                    // While playing, this shows elapsed seconds as minutes and zero-padded seconds
                    // (75 becomes 1:15); otherwise it shows the stored voiceDuration string.
                    Text(if (isPlaying) "%d:%02d".format(playbackCurrentSeconds / 60, playbackCurrentSeconds % 60) else message.voiceDuration,
                        color = Color.White, fontSize = 11.sp, modifier = Modifier.padding(horizontal = 6.dp))
                    // A tap only calls onTogglePlaybackSpeed; the new label arrives through
                    // playbackSpeed on the next composition.
                    Text("${playbackSpeed}x", color = Color.White, fontSize = 11.sp, modifier = Modifier.clickable(onClick = onTogglePlaybackSpeed))
                }
            } else if (message.text.isNotBlank()) {
                Text(message.text, color = Color.White, fontSize = 15.sp)
            }
            Row(Modifier.align(Alignment.End), verticalAlignment = Alignment.CenterVertically) {
                message.reactionEmoji?.let { Text(it, fontSize = 12.sp) }
                Text(message.timestamp, color = Color(0xFF8696A0), fontSize = 10.sp, modifier = Modifier.padding(start = 4.dp))
                // Any status other than SENDING, FAILED and SENT falls to else and shows the
                // double check.
                if (message.isFromMe) Text(
                    when (message.status) {
                        MessageDeliveryStatus.SENDING -> " 🕓"
                        MessageDeliveryStatus.FAILED -> " ⚠️"
                        MessageDeliveryStatus.SENT -> " ✓"
                        else -> " ✓✓"
                    },
                    color = Color(0xFF53BDEB), fontSize = 10.sp
                )
            }
        }
        // The reaction row builder returns a composable function that is called at once, and only
        // while isReactionSelected is true.
        if (isReactionSelected) whatsAppReactionRow(ReactionEmojis, onCopyText, message, onAddReaction)()
    }
}

// 1x → 1.5x → 2x → 1x; a playing note changes speed at once.
fun togglePlaybackSpeed(audioPlaybackSpeed: MutableState<Float>, isAudioPlaying: MutableState<Boolean>, mediaPlayerInstance: MutableState<MediaPlayer?>) {
    // Any value other than 1 or 1.5, not just 2, goes back to 1.
    audioPlaybackSpeed.value = when (audioPlaybackSpeed.value) { 1f -> 1.5f; 1.5f -> 2f; else -> 1f }
    // The speed is pushed to the player only while a note plays; a paused note gets it when
    // togglePlayVoiceNote resumes it. A player exception is ignored, and the stored speed keeps
    // its new value.
    if (isAudioPlaying.value) try {
        mediaPlayerInstance.value?.let { it.playbackParams = it.playbackParams.setSpeed(audioPlaybackSpeed.value) }
    } catch (_: Exception) {}
}

private fun stopPlayer(mediaPlayerInstance: MutableState<MediaPlayer?>, isAudioPlaying: MutableState<Boolean>) {
    // Exceptions are ignored, and the state below is cleared either way, so afterwards there is no
    // player and nothing is playing.
    try { mediaPlayerInstance.value?.stop(); mediaPlayerInstance.value?.release() } catch (_: Exception) {}
    mediaPlayerInstance.value = null
    isAudioPlaying.value = false
}

// Plays the note (local file or URL), or pauses it when it is the one playing.
fun togglePlayVoiceNote(
    context: Context,
    playingMessageId: MutableState<String?>,
    isAudioPlaying: MutableState<Boolean>,
    mediaPlayerInstance: MutableState<MediaPlayer?>,
    audioPlaybackSpeed: MutableState<Float>,
    playbackProgress: MutableState<Float>,
    playbackCurrentSeconds: MutableState<Int>,
    msg: LiveInstantMessage,
    startAt: Float = 0f
) {
    val player = mediaPlayerInstance.value
    // Same note with a live player: pause or resume in place, keeping the position. Speed is set
    // before start so a change made while paused takes effect.
    if (playingMessageId.value == msg.id && player != null) {
        if (player.isPlaying) { player.pause(); isAudioPlaying.value = false } else {
            try { player.playbackParams = player.playbackParams.setSpeed(audioPlaybackSpeed.value) } catch (_: Exception) {}
            player.start(); isAudioPlaying.value = true
        }
        return
    }
    // The current player is stopped first, so tapping a note with no audio path still ends
    // whatever was playing.
    stopPlayer(mediaPlayerInstance, isAudioPlaying)
    val source = msg.audioFilePath ?: return
    val mp = MediaPlayer()
    try {
        mp.setDataSource(source)
        // The player and the playing id stay set after completion, so the next tap on this note
        // takes the resume branch above.
        mp.setOnCompletionListener {
            isAudioPlaying.value = false
            playbackProgress.value = 0f
            playbackCurrentSeconds.value = 0
        }
        // Prepared in the background, as a remote note loads over the network; it starts once ready
        mp.setOnPreparedListener {
            try { mp.playbackParams = mp.playbackParams.setSpeed(audioPlaybackSpeed.value) } catch (_: Exception) {}
            // startAt is a fraction of the duration in milliseconds: a 30000 ms note with startAt
            // 0.25 starts at 7500 ms and shows 7 seconds. A position of 0 skips the seek.
            val position = (mp.duration * startAt).toInt()
            if (position > 0) mp.seekTo(position)
            mp.start()
            mediaPlayerInstance.value = mp
            playingMessageId.value = msg.id
            playbackProgress.value = startAt
            playbackCurrentSeconds.value = position / 1000
            isAudioPlaying.value = true
        }
        // Once this player is published, returning false lets MediaPlayer follow with the
        // completion callback, which resets the flag and the progress. Before that, the player is
        // released here and a toast is shown.
        mp.setOnErrorListener { _, _, _ ->
            if (mediaPlayerInstance.value === mp) return@setOnErrorListener false
            mp.release()
            Toast.makeText(context, "تعذر تشغيل الرسالة الصوتية", Toast.LENGTH_SHORT).show()
            true
        }
        mp.prepareAsync()
    } catch (e: Exception) {
        mp.release()
        Toast.makeText(context, "تعذر تشغيل الرسالة الصوتية", Toast.LENGTH_SHORT).show()
    }
}

// Seeks the playing note to progress (0..1); another note starts playing first.
fun seekVoiceNote(
    playingMessageId: MutableState<String?>,
    mediaPlayerInstance: MutableState<MediaPlayer?>,
    playbackProgress: MutableState<Float>,
    playbackCurrentSeconds: MutableState<Int>,
    context: Context,
    isAudioPlaying: MutableState<Boolean>,
    audioPlaybackSpeed: MutableState<Float>,
    msg: LiveInstantMessage,
    progress: Float
) {
    // A different note, or no player, starts playback at the tapped fraction through
    // togglePlayVoiceNote's startAt.
    if (playingMessageId.value != msg.id || mediaPlayerInstance.value == null) {
        togglePlayVoiceNote(context, playingMessageId, isAudioPlaying, mediaPlayerInstance, audioPlaybackSpeed, playbackProgress, playbackCurrentSeconds, msg, progress)
        return
    }
    val player = mediaPlayerInstance.value ?: return
    // Progress 0.5 on a 60000 ms note seeks to 30000 ms and shows 30 seconds. The playing flag is
    // left alone, so a paused note stays paused at the new spot.
    val position = (player.duration * progress).toInt()
    player.seekTo(position)
    playbackProgress.value = progress
    playbackCurrentSeconds.value = position / 1000
}

fun addReactionToMessage(messages: SnapshotStateList<LiveInstantMessage>, selectedReactionMessageId: MutableState<String?>, messageId: String, emoji: String) {
    val idx = messages.indexOfFirst { it.id == messageId }
    // The message is replaced with a copy, not changed in place, so the state list sees the
    // assignment and redraws the row. Picking the emoji the message already has clears it.
    if (idx != -1) messages[idx] = messages[idx].copy(reactionEmoji = if (messages[idx].reactionEmoji == emoji) null else emoji)
    // The picker closes even when no message has that id.
    selectedReactionMessageId.value = null
}

/**
 * The text is copied as a plain AnnotatedString with no styles. Haptic feedback and closing the
 * picker happen before the toast.
 */
fun copyMessageText(clipboardManager: ClipboardManager, haptic: HapticFeedback, context: Context, selectedReactionMessageId: MutableState<String?>, text: String) {
    clipboardManager.setText(AnnotatedString(text))
    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
    selectedReactionMessageId.value = null
    Toast.makeText(context, "تم نسخ النص", Toast.LENGTH_SHORT).show()
}

@Composable
fun DeclineIcon() {
    Icon(Icons.Filled.CallEnd, contentDescription = "Decline", tint = Color.White, modifier = Modifier.size(18.dp))
}

@Composable
fun AcceptIcon() {
    Icon(Icons.Filled.Call, contentDescription = "Accept", tint = Color.White, modifier = Modifier.size(18.dp))
}

@Composable
fun ScrollToBottomIcon() {
    Icon(Icons.Filled.KeyboardArrowDown, contentDescription = "Scroll to bottom", tint = Color.White, modifier = Modifier.padding(9.dp))
}

/** Whether the shopper only watches (no buying from the chat); nothing turns it on yet. */
object PreBuyRealtimeGate {
    @Volatile var isViewerMode: Boolean = false
}
