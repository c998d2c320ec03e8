/*
 * Turns one incoming ChatMessage into a LiveInstantMessage and passes it to reconcileLiveMessage
 * on the Main dispatcher. The message is first attributed to this side or the other. It is then
 * classified as voice, image or video from markers, emoji and file extensions in its content.
 * Media content is reduced to a URL plus a fixed label.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.peldatix.app.domain.model.ChatMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class IncomingChatMessageHandler(
    private val isSellerMode: Boolean,
    private val myUserId: Long,
    private val effectiveCustomerId: Long,
    private val customerName: String,
    private val coroutineScope: CoroutineScope,
    private val messages: SnapshotStateList<LiveInstantMessage>,
    private val listState: LazyListState
) : (ChatMessage) -> Unit {
    override fun invoke(incoming: ChatMessage) {
            // A message counts as own if either the type label or the id matches this side, so in
            // seller mode senderType "seller" alone is enough even when senderId differs from
            // myUserId.
            val isMineFromSamsungToXiaomi = if (isSellerMode) {
                incoming.senderType == "seller" || incoming.senderId == myUserId
            } else {
                incoming.senderType == "user" || incoming.senderId == effectiveCustomerId
            }

            // Voice is tested first and wins ties: "[image] x.mp3" ends with .mp3, so it becomes a
            // voice note, and the image and video checks are skipped.
            val isVoice = incoming.content.contains("[audio]") ||
                    incoming.content.contains("🎤") ||
                    incoming.content.endsWith(".m4a") ||
                    incoming.content.endsWith(".aac") ||
                    incoming.content.endsWith(".mp3") ||
                    incoming.content.endsWith(".wav") ||
                    incoming.content.endsWith(".3gp") ||
                    incoming.content.endsWith(".ogg")

            val isImage = !isVoice && (incoming.content.contains("[image]") ||
                    incoming.content.contains("📷") ||
                    incoming.content.endsWith(".jpg") ||
                    incoming.content.endsWith(".png") ||
                    incoming.content.endsWith(".jpeg") ||
                    incoming.content.endsWith(".webp") ||
                    incoming.content.endsWith(".gif"))

            // Video is considered only when neither voice nor image matched; endsWith is
            // case-sensitive here, so "clip.MP4" stays plain text.
            val isVideo = !isVoice && !isImage && (incoming.content.contains("[video]") ||
                    incoming.content.contains("🎥") ||
                    incoming.content.endsWith(".mp4") ||
                    incoming.content.endsWith(".mov") ||
                    incoming.content.endsWith(".mkv"))

            var cleanText = incoming.content
            var audioUrl: String? = null
            var imageUrl: String? = null
            var videoUrl: String? = null

            if (isVoice) {
                val extractedUrl = when {
                    // With the marker, everything after the first "[audio]" is the URL; otherwise
                    // the fixed emoji label is stripped and the rest is used as it stands.
                    incoming.content.contains("[audio]") -> incoming.content.substringAfter("[audio]").trim()
                    else -> incoming.content.replace("🎤 رسالة صوتية", "").trim()
                }
                // A relative path gets the API host prepended, so "/media/a.mp3" becomes host plus
                // "/media/a.mp3"; any other value, including an empty one, is kept unchanged.
                audioUrl = if (extractedUrl.startsWith("/media/")) "https://api.shop.example$extractedUrl" else extractedUrl
                cleanText = "🎤 رسالة صوتية"
            } else if (isImage) {
                val realUrl = when {
                    incoming.content.contains("[image]") -> incoming.content.substringAfter("[image]").trim()
                    else -> incoming.content
                        .replace("📷 صورة من المعرض", "")
                        .replace("📷 صورة ملتقطة بالكاميرا", "")
                        .replace("📷 صورة", "")
                        .trim()
                }
                imageUrl = if (realUrl.startsWith("/media/")) "https://api.shop.example$realUrl" else realUrl
                cleanText = "📷 صورة"
            } else if (isVideo) {
                val realUrl = when {
                    incoming.content.contains("[video]") -> incoming.content.substringAfter("[video]").trim()
                    else -> incoming.content.replace("🎥 فيديو", "").trim()
                }
                videoUrl = if (realUrl.startsWith("/media/")) "https://api.shop.example$realUrl" else realUrl
                cleanText = "🎥 فيديو"
            }

            val localizedSender = if (isMineFromSamsungToXiaomi) {
                if (isSellerMode) "أنت (البائع)" else "أنت"
            } else if (isSellerMode) {
                // A blank customer name, or the literal text "null" in any letter case, falls back
                // to the generic customer label.
                if (customerName.isNotBlank() && !customerName.equals("null", ignoreCase = true)) customerName else "العميل"
            } else {
                "البائع المعتمد"
            }

            val parsedTime = formatChatTimestamp(incoming.timestamp)

            // A missing server id is replaced by the current time in milliseconds, and every
            // incoming message is marked READ regardless of its source.
            val liveMessage = LiveInstantMessage(
                id = (incoming.id ?: System.currentTimeMillis()).toString(),
                senderId = incoming.senderId,
                senderName = localizedSender,
                isFromMe = isMineFromSamsungToXiaomi,
                text = cleanText,
                timestamp = parsedTime,
                status = MessageDeliveryStatus.READ,
                isVoiceNote = isVoice,
                audioFilePath = audioUrl,
                attachedImageUrl = imageUrl,
                attachedVideoUrl = videoUrl,
                isVideo = isVideo
            )
            // Parsing runs on the calling thread, and only the reconciliation into the shared list
            // runs on Main.
            coroutineScope.launch(Dispatchers.Main) {
                reconcileLiveMessage(liveMessage, messages, listState, coroutineScope)
            }
        }
}
