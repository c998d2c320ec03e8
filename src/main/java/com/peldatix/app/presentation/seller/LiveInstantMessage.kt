/*
 * Holds one chat message: its text, voice note, image or video attachment, attached product
 * details and reaction.
 */
package com.peldatix.app.presentation.seller

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Each new instance evaluates its defaults again, so it gets a new random UUID as its id and the
 * current time as a 12-hour clock string with an AM/PM marker in the default locale.
 */
data class LiveInstantMessage(
    val id: String = UUID.randomUUID().toString(),
    val clientTempId: String? = null,
    val senderId: Long,
    val senderName: String,
    val isFromMe: Boolean,
    val text: String,
    val timestamp: String = SimpleDateFormat("hh:mm a", Locale.getDefault()).format(Date()),
    val status: MessageDeliveryStatus = MessageDeliveryStatus.READ,
    val isVoiceNote: Boolean = false,
    val voiceDuration: String = "0:12",
    val audioFilePath: String? = null,
    val attachedImageUrl: String? = null,
    val attachedVideoUrl: String? = null,
    val isVideo: Boolean = false,
    val attachedProductName: String? = null,
    val attachedProductPrice: Double? = null,
    val attachedProductImage: String? = null,
    val reactionEmoji: String? = null
)
