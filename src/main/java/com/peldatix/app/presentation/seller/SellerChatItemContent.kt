package com.peldatix.app.presentation.seller

import android.content.Context
import android.media.MediaPlayer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.ClipboardManager

/**
 * Row content for one chat message. Playback, preview and reaction state is shared by all rows
 * through the holders passed in.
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
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        item: LazyItemScope,
        index: Int,
        composer: Composer,
        composerChanged: Int,
    ) {
        sourceInformation(composer, "C183@8439L26:LazyDsl.kt#428nma")
        var changed = composerChanged
        // Mask 14 holds the item's change bits. When the caller left them unset, the composer is
        // asked: 4 means changed, 2 means unchanged.
        if ((composerChanged and 14) == 0) {
            changed = composerChanged or if (composer.changed(item)) 4 else 2
        }
        // Mask 112 does the same for index, with 32 for changed and 16 for unchanged.
        if ((composerChanged and 112) == 0) {
            changed = changed or if (composer.changed(index)) 32 else 16
        }
        // The row is skipped only when the masked bits show the inputs unchanged and the composer
        // allows skipping. A skipped row keeps its previous callbacks.
        if ((changed and 731) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1091073711,
                    changed,
                    -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:183)",
                )
            }
            // Throws if index is outside items.
            val msg = items[index]
            val itemChanged = (changed and 14) or (changed and 112)
            sourceInformationMarkerStart(
                composer,
                713201677,
                "C*2142@105729L25,2145@105979L28,2151@106455L48,2136@105277L1332:SellerCustomerChatScreen.kt#f1r0ms",
            )
            // Only the message whose id matches playingMessageId shows progress and seconds. Every
            // other row shows 0 while the speed stays shared.
            val isThisMessage = sellerCustomerChatDialogLambda77(playingMessageId) == msg.id
            val playingThis = isThisMessage && sellerCustomerChatDialogLambda80(isAudioPlaying)
            val progressThis = if (playingThis) sellerCustomerChatDialogLambda83(playbackProgress) else 0f
            val secondsThis = if (playingThis) sellerCustomerChatDialogLambda86(playbackCurrentSeconds) else 0
            val speedThis = sellerCustomerChatDialogLambda95(audioPlaybackSpeed)
            composer.startReplaceableGroup(713202224)
            sourceInformation(composer, "CC(remember):SellerCustomerChatScreen.kt#9igjgp")
            val cache1 = composer.rememberedValue()
            // Empty means nothing has been stored yet. The callback is built once with no key and
            // reaches state only through the holders captured at that time.
            val onTogglePlaybackSpeed: () -> kotlin.Unit = if (cache1 === Composer.Companion.Empty) {
                val value = fun() {
                    sellerCustomerChatDialogTogglePlaybackSpeed(
                        audioPlaybackSpeed,
                        isAudioPlaying,
                        mediaPlayerInstance,
                    )
                }
                composer.updateRememberedValue(value)
                value
            } else {
                cache1 as () -> kotlin.Unit
            }
            composer.endReplaceableGroup()
            // The play, seek, long-press and copy callbacks are rebuilt on every composition, so
            // each one always sees the current msg.
            val onPlayVoiceNote: (LiveInstantMessage) -> kotlin.Unit = { m ->
                sellerCustomerChatDialogTogglePlayVoiceNote(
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
                sellerCustomerChatDialogSeekVoiceNote(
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
            composer.startReplaceableGroup(713202474)
            sourceInformation(composer, "CC(remember):SellerCustomerChatScreen.kt#9igjgp")
            val cache2 = composer.rememberedValue()
            // Cached once like onTogglePlaybackSpeed. It only writes the url into
            // fullImagePreviewUrl.
            val onImagePreview: (String) -> kotlin.Unit = if (cache2 === Composer.Companion.Empty) {
                val value = { url: String ->
                    sellerCustomerChatDialogLambda93(fullImagePreviewUrl, url)
                }
                composer.updateRememberedValue(value)
                value
            } else {
                cache2 as (String) -> kotlin.Unit
            }
            composer.endReplaceableGroup()
            val onLongPress: () -> kotlin.Unit = {
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                sellerCustomerChatDialogLambda99(
                    selectedReactionMessageId,
                    if (sellerCustomerChatDialogLambda98(selectedReactionMessageId) == msg.id) null else msg.id,
                )
            }
            val isSelected = sellerCustomerChatDialogLambda98(selectedReactionMessageId) == msg.id
            composer.startReplaceableGroup(713202950)
            sourceInformation(composer, "CC(remember):SellerCustomerChatScreen.kt#9igjgp")
            // itemChanged carries only the item and index bits, so this reduces to
            // composer.changed(msg). onReact is rebuilt whenever the message differs, which keeps
            // msg.id current.
            val invalid =
                ((itemChanged and 896) xor 384) > 256 && composer.changed(msg) ||
                    itemChanged and 384 == 256
            val cache3 = composer.rememberedValue()
            val onReact: (String) -> kotlin.Unit = if (invalid || cache3 === Composer.Companion.Empty) {
                val value = { emoji: String ->
                    sellerCustomerChatDialogAddReactionToMessage(
                        messages,
                        selectedReactionMessageId,
                        msg.id,
                        emoji,
                    )
                }
                composer.updateRememberedValue(value)
                value
            } else {
                cache3 as (String) -> kotlin.Unit
            }
            composer.endReplaceableGroup()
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
                    sellerCustomerChatDialogCopyMessageText(
                        clipboardManager,
                        haptic,
                        context,
                        selectedReactionMessageId,
                        msg.text,
                    )
                },
                composer = composer,
                `$changed` = (itemChanged shr 6 and 14) or 0x6030000,
                `$changed1` = 0,
                `$default` = 0,
            )
            sourceInformationMarkerEnd(composer)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
