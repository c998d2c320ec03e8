/*
 * Routes live-room events, keyed by a type string, into the shared LiveStreamMiniPlayerManager
 * state and the view model's UI state. The handler is itself a function of (type, senderId,
 * senderName, payload), so it can be passed wherever a callback of that shape is expected. Most
 * branches resolve a target user from the payload and fall back to the sender. When the target is
 * the current user, the branch also replaces _uiState with a copy that sets a flag and a notice.
 * Unknown types match no branch and are ignored, and only room end is deferred to a coroutine.
 */
package com.peldatix.app.presentation.livestream

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.peldatix.app.core.util.LiveChatModerationEngine
import com.peldatix.app.domain.model.LiveRoom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Holds the view model, used for its Gson, scope and _uiState, and the room, used only to
 * recognise the host. It keeps no state of its own between events.
 */
class LiveStreamEventHandler(
    private val viewModel: LiveStreamViewModel,
    private val finalRoom: LiveRoom?
) : (String, Long?, String?, Any?) -> Unit {
    /**
     * Branches run on the calling thread. Failures inside the try blocks are caught, so a
     * malformed payload never escapes to the caller.
     */
    override fun invoke(type: String, senderId: Long?, senderName: String?, payload: Any?) {
        when (type) {
            "CHAT_MESSAGE" -> {
                // A null payload becomes an empty string, which isNotBlank rejects, so null or
                // whitespace-only chat is dropped.
                val rawMsg = payload?.toString() ?: ""
                if (rawMsg.isNotBlank()) {
                    // Banned senders are dropped before masking. A null sender id is never treated
                    // as banned.
                    if (senderId != null && LiveStreamMiniPlayerManager.bannedUserIds.contains(senderId)) {
                        return
                    }
                    val cleanMsg = LiveChatModerationEngine.maskProfanity(rawMsg)
                    // The explicit hostId null check stops a room without a host from matching a
                    // null senderId, since null == null would otherwise flag the sender as host.
                    val isHost = finalRoom?.hostId != null && finalRoom?.hostId == senderId
                    
                    // The roles are computed independently, so one sender can be host, moderator
                    // and speaker at once.
                    val isMod = senderId != null && LiveStreamMiniPlayerManager.moderatorUserIds.contains(senderId)
                    val isSpeaker = senderId != null && LiveStreamMiniPlayerManager.activeSpeakers.any { it.userId == senderId }
                    
                    LiveStreamMiniPlayerManager.addComment(senderName ?: "مشارك", cleanMsg, senderId, isHost, isMod, isSpeaker)
                }
            }
            "FLASH_SALE_STARTED" -> {
                try {
                    // Serialising with Gson first lets map or object payloads reach JSONObject. A
                    // plain string payload serialises to a quoted JSON string, which JSONObject
                    // rejects, so control lands in the catch.
                    val json = JSONObject(viewModel.gson.toJson(payload))
                    // Missing keys fall back to defaults: a 20 discount, 180 seconds and 10 in
                    // stock.
                    val discount = json.optInt("discount", 20)
                    val duration = json.optInt("durationSeconds", 180)
                    val stock = json.optInt("stock", 10)
                    
                    LiveStreamMiniPlayerManager.isFlashSaleActive.value = true
                    LiveStreamMiniPlayerManager.flashSaleDiscount.value = discount
                    LiveStreamMiniPlayerManager.stockRemaining.value = stock
                    
                    // Worked example: 180 seconds gives mins 3 and secs 0, shown as "03:00"; 75
                    // seconds gives "01:15".
                    val mins = duration / 60
                    val secs = duration % 60
                    LiveStreamMiniPlayerManager.flashSaleTimeRemaining.value = String.format("%02d:%02d", mins, secs)
                } catch (e: Exception) {
                    // After a parse failure the sale still shows as active at 20, while the timer
                    // and stock keep their previous values.
                    LiveStreamMiniPlayerManager.isFlashSaleActive.value = true
                    LiveStreamMiniPlayerManager.flashSaleDiscount.value = 20
                }
            }
            "FLASH_SALE_ENDED" -> {
                LiveStreamMiniPlayerManager.isFlashSaleActive.value = false
            }
            "CO_HOST_INVITES_STATUS" -> {
                val statusStr = payload?.toString()
                // This is a case-insensitive substring match. "OPEN", "open" and "true" all yield
                // true, "CLOSED" yields false, and a null payload yields false.
                val isOpen = statusStr?.contains("OPEN", ignoreCase = true) == true || statusStr?.contains("true", ignoreCase = true) == true
                // The same flag is written to both the view model and the manager, so the two stay
                // in step.
                viewModel.isCoHostInvitesOpen.value = isOpen
                LiveStreamMiniPlayerManager.isCoHostInvitesOpen.value = isOpen
            }
            "GUEST_CAMERA_TOGGLE" -> {
                try {
                    val jsonStr = viewModel.gson.toJson(payload)
                    val json = JSONObject(jsonStr)
                    // A missing targetUserId falls back to the sender, or to 0 when there is no
                    // sender. The next check then skips any id that is not positive.
                    val targetUserId = json.optLong("targetUserId", senderId ?: 0L)
                    val isVideoOn = json.optBoolean("isVideoOn", false)
                    if (targetUserId > 0L) {
                        LiveStreamMiniPlayerManager.toggleSpeakerCamera(targetUserId, isVideoOn)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            "ROOM_ENDED", "ROOM_CLOSED" -> {
                // Posted to viewModelScope on Main, so the stream close and the state update run
                // on the main thread.
                viewModel.viewModelScope.launch(Dispatchers.Main) {
                    handleRoomEnded(viewModel)
                }
            }
            "CLEAR_CHAT" -> {
                // Clears every message from the local chat list, whoever sent it.
                LiveStreamMiniPlayerManager.chatMessages.clear()
            }
            "ASSIGN_MODERATOR" -> {
                try {
                    // The target comes from a Number payload, or a String parsed with
                    // toLongOrNull, and otherwise from the sender. For example, payload "42"
                    // targets 42, while payload "abc" or a map targets senderId.
                    val targetId = (if (payload is Number) payload.toLong() else if (payload is String) payload.toLongOrNull() else null) ?: senderId
                    if (targetId != null) {
                        LiveStreamMiniPlayerManager.moderatorUserIds.add(targetId)
                        // Other users are only added to moderatorUserIds. Only the current user's
                        // own screen state changes.
                        if (targetId == viewModel._uiState.value.currentUserId) {
                            viewModel._uiState.value = viewModel._uiState.value.copy(
                                isModerator = true,
                                moderationNotice = "🛡️ تم تعيينك كمشرف رسمي في هذا البث المباشر!"
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            "PIN_PRODUCT" -> {
                try {
                    // A null payload unpins, the same as UNPIN_PRODUCT.
                    if (payload == null) {
                        LiveStreamMiniPlayerManager.clearPinnedProduct()
                    } else {
                        // Round-trip through Gson to turn a map or string payload into a product
                        val prodJson = viewModel.gson.toJson(payload)
                        val pinnedProd = viewModel.gson.fromJson(prodJson, PinnedLiveProduct::class.java)
                        
                        // A null result from Gson leaves the current pin as it was.
                        if (pinnedProd != null) {
                            LiveStreamMiniPlayerManager.setPinnedProduct(pinnedProd)
                        }
                    }
                } catch (e: Exception) {
                    // Parse failures are logged, and the pinned product stays unchanged.
                    Log.e("LiveStreamVM", "Error parsing pinned product", e)
                }
            }
            "UNPIN_PRODUCT" -> {
                LiveStreamMiniPlayerManager.clearPinnedProduct()
            }
            "LAYOUT_MODE_CHANGED" -> {
                // A null payload defaults to "GRID_BOXES". Any other unrecognised value picks
                // GRID_BOXES when speakers exist and SINGLE otherwise; for example, "PIP" with two
                // speakers gives GRID_BOXES.
                val modeStr = payload?.toString() ?: "GRID_BOXES"
                val layoutMode = when (modeStr) {
                    "SINGLE" -> LiveStreamLayoutMode.SINGLE
                    "SIDE_STACK" -> LiveStreamLayoutMode.SIDE_STACK
                    "GRID_BOXES" -> LiveStreamLayoutMode.GRID_BOXES
                    else -> if (LiveStreamMiniPlayerManager.activeSpeakers.isNotEmpty()) LiveStreamLayoutMode.GRID_BOXES else LiveStreamLayoutMode.SINGLE
                }
                LiveStreamMiniPlayerManager.layoutMode.value = layoutMode
            }
            "PROMOTE_TO_COHOST" -> {
                try {
                    val targetId = (if (payload is Number) payload.toLong() else if (payload is String) payload.toLongOrNull() else null) ?: senderId
                    if (targetId != null) {
                        val speakerIndex = LiveStreamMiniPlayerManager.activeSpeakers.indexOfFirst { it.userId == targetId }
                        // An index of 0 means the speaker is already first, and -1 means absent;
                        // both leave the list alone. Otherwise the speaker moves to the front, and
                        // the rest keep their order.
                        if (speakerIndex > 0) {
                            val speaker = LiveStreamMiniPlayerManager.activeSpeakers.removeAt(speakerIndex)
                            LiveStreamMiniPlayerManager.activeSpeakers.add(0, speaker)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            "PROMOTE_TO_SPEAKER" -> {
                try {
                    var targetId: Long? = null
                    var wantsVideoPayload = false
                    
                    // 1. Try to extract JSON details from the payload string
                    if (payload is String && payload.startsWith("{")) {
                        try {
                            val json = JSONObject(payload)
                            // optLong returns 0 for a missing key, and takeIf turns 0 or negatives
                            // into null, so step 2 still runs.
                            targetId = json.optLong("targetUserId").takeIf { it > 0L }
                            wantsVideoPayload = json.optBoolean("wantsVideo", false)
                        } catch (e: Exception) {
                            // payload is not standard json
                        }
                    }
                    
                    // 2. Fallback to payload string / number, then to the sender
                    if (targetId == null) {
                        // A JSON string without a usable targetUserId is not numeric, so
                        // toLongOrNull gives null and the sender becomes the target.
                        targetId = (if (payload is Number) payload.toLong() else if (payload is String) payload.toLongOrNull() else null) ?: senderId
                    }

                    // The sender's name is only known when the sender is the target. Any other
                    // target gets a fixed placeholder name.
                    val targetName = (if (targetId == senderId) senderName else null) ?: "متحدث في الجيست"
                    if (targetId != null) {
                        // Adding the speaker and then removing their pending join request keeps
                        // one user from appearing in both lists.
                        LiveStreamMiniPlayerManager.addSpeaker(targetId, targetName, isVideoOn = wantsVideoPayload)
                        LiveStreamMiniPlayerManager.removeJoinRequest(targetId)
                        if (targetId == viewModel._uiState.value.currentUserId) {
                            viewModel._uiState.value = viewModel._uiState.value.copy(
                                isSpeaker = true,
                                moderationNotice = "🎤 تم قبولك كمتحدث في الجيست! المايكروفون متاح الآن."
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            "MOVE_TO_AUDIENCE" -> {
                try {
                    var targetId: Long? = null
                    
                    // 1. Try to extract JSON details from the payload string
                    if (payload is String && payload.startsWith("{")) {
                        try {
                            val json = JSONObject(payload)
                            // Same extraction as PROMOTE_TO_SPEAKER, without the video flag.
                            targetId = json.optLong("targetUserId").takeIf { it > 0L }
                        } catch (e: Exception) {
                            // payload is not standard json
                        }
                    }
                    
                    // 2. Fallback to payload string / number, then to the sender
                    if (targetId == null) {
                        targetId = (if (payload is Number) payload.toLong() else if (payload is String) payload.toLongOrNull() else null) ?: senderId
                    }

                    if (targetId != null) {
                        // Removing a speaker only changes the current user's isSpeaker when they
                        // are the target.
                        LiveStreamMiniPlayerManager.removeSpeaker(targetId)
                        if (targetId == viewModel._uiState.value.currentUserId) {
                            viewModel._uiState.value = viewModel._uiState.value.copy(
                                isSpeaker = false,
                                moderationNotice = "تم إنهاء مشاركتك وإعادتك إلى مقاعد الجمهور."
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            "JOIN_REQUEST" -> {
                // A request needs both an id and a name; otherwise it is ignored.
                if (senderId != null && senderName != null) {
                    val payloadStr = payload?.toString()
                    // This is a raw substring test on the payload text. Only the exact form
                    // "wantsVideo":true, with no space after the colon, sets the flag.
                    val reqWantsVideo = payloadStr?.contains("\"wantsVideo\":true") == true
                    LiveStreamMiniPlayerManager.addJoinRequest(senderId, senderName, wantsVideo = reqWantsVideo)
                }
            }
            "CANCEL_JOIN_REQUEST" -> {
                // Resolves the target the same way as the other id-based events, then drops any
                // pending request for it.
                val targetId = (if (payload is Number) payload.toLong() else if (payload is String) payload.toLongOrNull() else null) ?: senderId
                if (targetId != null) {
                    LiveStreamMiniPlayerManager.removeJoinRequest(targetId)
                }
            }
            "GUEST_TOGGLE_CAMERA" -> {
                // The camera target here is always the sender, unlike GUEST_CAMERA_TOGGLE, which
                // reads targetUserId from the payload.
                val targetId = senderId
                // String.toBoolean is true only for "true", ignoring case. Other text, or a null
                // payload, gives false.
                val isVideoOn = payload?.toString()?.toBoolean() == true
                if (targetId != null) {
                    LiveStreamMiniPlayerManager.toggleSpeakerCamera(targetId, isVideoOn)
                }
            }
            "PEER_BANNED", "USER_BANNED" -> {
                try {
                    val targetId = (if (payload is Number) payload.toLong() else if (payload is String) payload.toLongOrNull() else null) ?: senderId
                    if (targetId != null) {
                        // The id is recorded as banned before its messages are purged. Later chat
                        // from it is then dropped by the ban check in the chat branch.
                        LiveStreamMiniPlayerManager.bannedUserIds.add(targetId)
                        LiveStreamMiniPlayerManager.removeMessagesForUser(targetId)
                        
                        if (targetId == viewModel._uiState.value.currentUserId) {
                            viewModel._uiState.value = viewModel._uiState.value.copy(
                                isBanned = true,
                                moderationNotice = "🚫 تم حظرك من قبل إدارة البث لمخالفة الإرشادات."
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            "USER_MUTED" -> {
                try {
                    val targetId = (if (payload is Number) payload.toLong() else if (payload is String) payload.toLongOrNull() else null) ?: senderId
                    if (targetId != null) {
                        // The id is added to mutedUserIds, and USER_UNMUTED removes it. Removing
                        // an id that is absent does nothing.
                        LiveStreamMiniPlayerManager.mutedUserIds.add(targetId)
                        if (targetId == viewModel._uiState.value.currentUserId) {
                            viewModel._uiState.value = viewModel._uiState.value.copy(
                                isMuted = true,
                                moderationNotice = "🔇 تم كتمك من قبل المشرفين، لا يمكنك إرسال تعليقات."
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            "USER_UNMUTED" -> {
                try {
                    val targetId = (if (payload is Number) payload.toLong() else if (payload is String) payload.toLongOrNull() else null) ?: senderId
                    if (targetId != null) {
                        LiveStreamMiniPlayerManager.mutedUserIds.remove(targetId)
                        if (targetId == viewModel._uiState.value.currentUserId) {
                            viewModel._uiState.value = viewModel._uiState.value.copy(
                                isMuted = false,
                                moderationNotice = "🔊 تم رفع الكتم عنك، يمكنك التعليق الآن."
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The host ended the room: the player closes and the screen shows the room as ended.
     */
    private fun handleRoomEnded(viewModel: LiveStreamViewModel) {
        // The player is closed first, and then the UI state is marked ended so the screen can show
        // the room as finished.
        LiveStreamMiniPlayerManager.closeStream()
        viewModel._uiState.value = viewModel._uiState.value.copy(isStreamEnded = true)
    }
}
