/*
 * Turns one incoming live-stream event, identified by an exact type string, into in-place updates
 * of the Compose state holders the caller passes in and into calls on SellerLiveStudioManager.
 * Counters change by single steps, and chat lines are appended as (label, text, color) triples.
 * Types that match no branch change nothing. The payload may arrive as a Map, a Number or a raw
 * String, and each branch reads ids, names and amounts only from the shapes it checks. The join
 * queue and the speaker list live in SellerLiveStudioManager and are keyed by user id, so later
 * cancel, mute or move events must resolve the same id to affect an earlier entry.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color

/**
 * The branches are mutually exclusive, so at most one event kind is applied per call; the function
 * writes only through the given states and the manager and returns nothing.
 */
internal fun handleSellerLiveStudioEvent(
    type: String,
    payload: Any?,
    senderName: String?,
    chatMessages: SnapshotStateList<Triple<String, String, Color>>,
    senderId: Long?,
    likesCount: MutableIntState,
    heartCount: MutableIntState,
    viewersCount: MutableIntState,
    peakViewers: MutableIntState,
    ordersCountState: MutableIntState,
    totalSalesAmount: MutableDoubleState,
    productClicks: MutableIntState
) {
    // ═══════════════════════════════════════════════════════════════════
    // 1) LIKE — إعجاب
    // ═══════════════════════════════════════════════════════════════════
    if (type == "LIKE") {
        // Both counters move together on each like, so they stay equal unless other code changes
        // one of them.
        likesCount.intValue += 1
        heartCount.intValue += 1
    } 
    // ═══════════════════════════════════════════════════════════════════
    // 2) CHAT_MESSAGE — رسالة دردشة من المشاهد
    // ═══════════════════════════════════════════════════════════════════
    else if (type == "CHAT_MESSAGE") {
        // A null payload becomes an empty string and a non-null one is stringified, so a null or
        // blank payload adds no chat line.
        val msgText = payload?.let { payload.toString() } ?: ""
        if (msgText.isNotBlank()) {
            val nameColor = when {
                // VIP is tested first, so a name containing both "VIP" and "مشتري" gets the VIP
                // color, which is the same as the default color.
                senderName?.contains("VIP", ignoreCase = true) == true -> Color(0xFF38BDF8)
                senderName?.contains("مشتري", ignoreCase = true) == true -> Color(0xFF10B981)
                else -> Color(0xFF38BDF8)
            }
            chatMessages.add(Triple(senderName ?: "عميل", msgText, nameColor))
        }
    } 
    // ═══════════════════════════════════════════════════════════════════
    // 3) PEER_JOINED — مشاهد جديد انضم للبث
    // ═══════════════════════════════════════════════════════════════════
    else if (type == "PEER_JOINED") {
        // The peak is raised only when the new count exceeds it. For example, going from 5 to 6
        // viewers with a peak of 5 sets the peak to 6.
        viewersCount.intValue += 1
        if (viewersCount.intValue > peakViewers.intValue) {
            peakViewers.intValue = viewersCount.intValue
        }
        val joinedName = senderName ?: "عميل"
        chatMessages.add(Triple("👋 $joinedName", "انضم إلى البث المباشر", Color(0xFF38BDF8)))
    } 
    // ═══════════════════════════════════════════════════════════════════
    // 4) PEER_LEFT — مشاهد غادر البث
    // ═══════════════════════════════════════════════════════════════════
    else if (type == "PEER_LEFT") {
        // The count is clamped at 1, so leaving events never push it to zero or below. From 1 it
        // stays at 1.
        viewersCount.intValue = (viewersCount.intValue - 1).coerceAtLeast(1)
    } 
    // ═══════════════════════════════════════════════════════════════════
    // 5) PRODUCT_CLICK — ضغطة على منتج
    // ═══════════════════════════════════════════════════════════════════
    else if (type == "PRODUCT_CLICK") {
        productClicks.intValue += 1
    } 
    // ═══════════════════════════════════════════════════════════════════
    // 6) ORDER_PLACED — طلب شراء جديد
    // ═══════════════════════════════════════════════════════════════════
    else if (type == "ORDER_PLACED") {
        // The order is counted even when no amount can be read.
        ordersCountState.intValue += 1
        var orderAmount = 0.0
        if (payload is Map<*, *>) {
            // Only a numeric "amount" entry counts. A missing or non-numeric value gives 0.0.
            orderAmount = (payload["amount"] as? Number)?.toDouble() ?: 0.0
        } else if (payload is Number) {
            orderAmount = payload.toDouble()
        }
        // Zero or negative amounts leave the total untouched. A payload of 149.9 adds 149.9 to the
        // total, but the chat line shows 149 because toInt truncates.
        if (orderAmount > 0) {
            totalSalesAmount.doubleValue += orderAmount
        }
        chatMessages.add(
            Triple(
                "🛍️ ${senderName ?: "مشتري"}",
                "تم شراء منتج من البث ${if (orderAmount > 0) "بقيمة ${orderAmount.toInt()} ر.س" else ""} ⚡",
                Color(0xFF10B981)
            )
        )
    } 
    // ═══════════════════════════════════════════════════════════════════
    // 7) JOIN_REQUEST / LIVE_PARTICIPANT_REQUESTED — طلبات الانضمام إلى المنصة
    // ═══════════════════════════════════════════════════════════════════
    else if (type == "LIVE_PARTICIPANT_REQUESTED" || type == "JOIN_REQUEST") {
        // استخراج المعرف من المرسل أو من الحمولة
        val extractedId = senderId ?: when (payload) {
            is Map<*, *> -> {
                (payload["userId"] as? Number)?.toLong() ?: (payload["senderId"] as? Number)?.toLong() ?: (payload["participantId"] as? Number)?.toLong()
            }
            is String -> {
                try {
                    // The id is sliced out of raw text: for {"userId":42,"x":1} the text after the
                    // key is 42,"x":1}, which is cut at the comma to 42. A value that does not
                    // parse gives null.
                    if (payload.contains("\"userId\":")) payload.substringAfter("\"userId\":").substringBefore(",").substringBefore("}").trim().toLongOrNull() else null
                } catch (e: Exception) { null }
            }
            else -> null
        }
        
        // الاسم من المرسل، وإلا من الحمولة
        val finalName = senderName?.takeIf { it.isNotBlank() } ?: when (payload) {
            is Map<*, *> -> (payload["userName"] as? String) ?: (payload["senderName"] as? String)
            is String -> {
                try {
                    // The text match needs the key followed directly by a quote, for example
                    // "userName":"abc" gives abc.
                    if (payload.contains("\"userName\":")) payload.substringAfter("\"userName\":\"").substringBefore("\"").trim() else null
                } catch (_: Exception) { null }
            }
            else -> null
        } ?: "عميل"
        val payloadStr = payload?.toString() ?: ""
        // Video intent is true if the raw text contains an exact true flag, or if a Map holds the
        // Boolean true under either key.
        val hasVideoIntent = payloadStr.contains("\"wantsVideo\":true") || payloadStr.contains("\"videoEnabled\":true") ||
            (payload is Map<*, *> && (payload["wantsVideo"] == true || payload["videoEnabled"] == true))
        
        // Without a resolvable id, nothing is queued and no chat line appears.
        if (extractedId != null) {
            SellerLiveStudioManager.addJoinRequest(extractedId, finalName, wantsVideo = hasVideoIntent)
            val modeTxt = if (hasVideoIntent) "طلب حجز مقعد (فتح الكاميرا 📷)" else "طلب حجز مقعد (صوت فقط 🎙️)"
            chatMessages.add(Triple("🎙️ $finalName", modeTxt, Color(0xFFA78BFA)))
        }
    } 
    // ═══════════════════════════════════════════════════════════════════
    // 8) CANCEL_JOIN_REQUEST / LIVE_PARTICIPANT_REJECTED / LIVE_PARTICIPANT_LEFT
    // ═══════════════════════════════════════════════════════════════════
    else if (type == "CANCEL_JOIN_REQUEST" || type == "LIVE_PARTICIPANT_REJECTED" || type == "LIVE_PARTICIPANT_LEFT") {
        // Unlike join requests, the payload id is tried first here, and senderId is used only as a
        // fallback.
        val targetId = when (payload) {
            is Number -> payload.toLong()
            is String -> payload.toLongOrNull()
            is Map<*, *> -> (payload["userId"] as? Number)?.toLong() ?: (payload["targetUserId"] as? Number)?.toLong()
            else -> null
        } ?: senderId
        if (targetId != null) {
            SellerLiveStudioManager.removeJoinRequest(targetId)
        }
    } 
    // ═══════════════════════════════════════════════════════════════════
    // 9) PROMOTE_TO_SPEAKER — رفع الضيف إلى المنصة
    // ═══════════════════════════════════════════════════════════════════
    else if (type == "PROMOTE_TO_SPEAKER") {
        val payloadService = payload?.toString() ?: ""
        // For promotion, video is read only from the literal text "wantsVideo":true in the
        // stringified payload.
        var userVideoIntentHandled = payloadService.contains("\"wantsVideo\":true")
        var parsedTargetId: Long? = null
        // A textual targetUserId takes precedence over a plain Number or String payload.
        if (payloadService.contains("\"targetUserId\":")) {
            try {
                parsedTargetId = payloadService.substringAfter("\"targetUserId\":").substringBefore(",").substringBefore("}").trim().toLongOrNull()
            } catch (_: Exception) {}
        } else if (payload is Number) {
            parsedTargetId = payload.toLong()
        } else if (payload is String) {
            parsedTargetId = payload.toLongOrNull()
        }
        
        val finalTargetId = parsedTargetId ?: senderId
        // The sender's name is used only when the target is the sender. For example, a payload of
        // 7 with senderId 3 labels the guest "ضيف مباشر".
        val finalTargetName = senderName?.takeIf { finalTargetId == senderId } ?: "ضيف مباشر"
        if (finalTargetId != null) {
            SellerLiveStudioManager.addSpeaker(finalTargetId, finalTargetName, isVideoOn = userVideoIntentHandled)
            val desc = if (userVideoIntentHandled) "صعد على المنصة كضيف (فيديو 📷)!" else "صعد على المنصة كضيف (صوت 🎙️)!"
            chatMessages.add(Triple("🎤 $finalTargetName", desc, Color(0xFF10B981)))
        }
    } 
    // ═══════════════════════════════════════════════════════════════════
    // 10) التحكم بالضيوف: الكتم والكاميرا والنزول إلى الجمهور
    // ═══════════════════════════════════════════════════════════════════
    else if (type == "GUEST_TOGGLE_CAMERA" || type == "MOVE_TO_AUDIENCE" || type == "USER_MUTED" || type == "USER_UNMUTED") {
        // المعرف من الحمولة أولاً ثم من المرسل
        val targetId = when (payload) {
            is Number -> payload.toLong()
            is String -> payload.toLongOrNull()
            else -> null
        } ?: senderId
        // Mute, unmute and move act on the resolved target, while the camera case ignores it and
        // uses only senderId.
        when (type) {
            "USER_MUTED" -> {
                if (targetId != null) SellerLiveStudioManager.muteSpeaker(targetId)
            }
            "USER_UNMUTED" -> {
                if (targetId != null) SellerLiveStudioManager.unmuteSpeaker(targetId)
            }
            "GUEST_TOGGLE_CAMERA" -> {
                // الكاميرا تخص المرسل نفسه
                val isOn = payload?.toString()?.toBoolean() ?: false
                // isOn is true only when the payload text equals "true" ignoring case. Null or any
                // other value turns the camera off.
                if (senderId != null) SellerLiveStudioManager.toggleSpeakerCamera(senderId, isOn)
            }
            "MOVE_TO_AUDIENCE" -> {
                if (targetId != null) {
                    SellerLiveStudioManager.removeSpeaker(targetId)
                    // The departure line is labelled with the sender's name or "ضيف", not with a
                    // name looked up for targetId.
                    chatMessages.add(Triple("👋 ${senderName ?: "ضيف"}", "غادر منصة الجست", Color(0xFFEF4444)))
                }
            }
        }
    }
}
