/*
 * Holds process-wide Compose state for a seller's live broadcast, along with the actions that
 * change it, so any screen reading these states recomposes when they change. One object keeps the
 * RTMP camera handle, stream metrics, the flash-sale countdown and stock, chat, the ordered list
 * of on-stage speakers, and pending join requests. The toggle and zoom controls act only once
 * rtmpCamera has been assigned; otherwise they return without changing state. endLiveBroadcast
 * stops the camera, posts end and close requests for the room in the background, then resets the
 * shared state so the next broadcast starts from defaults.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.peldatix.app.presentation.livestream.LiveJoinRequest
import com.peldatix.app.presentation.livestream.LiveSpeakerParticipant
import com.peldatix.app.presentation.livestream.LiveStreamLayoutMode
import com.pedro.rtplibrary.rtmp.RtmpCamera2
import com.pedro.rtplibrary.view.OpenGlView
import kotlinx.coroutines.launch

/**
 * As an object, this state lives for the whole process and every caller sees the same instance.
 */
object SellerLiveStudioManager {
    // Shared state for the seller live studio
    val isLiveBroadcasting = mutableStateOf(false)
    val isStudioExpanded = mutableStateOf(true)
    
    // Live Stream configuration & Backend reference
    val currentRoomId = mutableStateOf<String?>(null)
    val streamUrl = mutableStateOf<String?>(null)
    val sellerName = mutableStateOf<String?>("متجر الفخامة")
    val liveTitle = mutableStateOf<String?>("بث مباشر فاخر ✨")
    val jwtToken = mutableStateOf<String?>(null)
    
    // Live Metrics
    val viewersCount = mutableIntStateOf(1)
    val peakViewers = mutableIntStateOf(1)
    val liveDuration = mutableIntStateOf(0)
    val likesCount = mutableIntStateOf(0)
    val ordersCountState = mutableIntStateOf(0)
    val totalSalesAmount = mutableDoubleStateOf(0.0)
    val productClicks = mutableIntStateOf(0)
    
    // Active Streaming/Camera properties
    val isMicMuted = mutableStateOf(false)
    val isTorchOn = mutableStateOf(false)
    val isFrontCamera = mutableStateOf(true)
    val isBeautyEnabled = mutableStateOf(true)
    val isMirrored = mutableStateOf(false)
    val currentZoom = mutableFloatStateOf(1f)
    
    // Flash Sales / Promotion states
    val pinnedProduct = mutableStateOf<SellerProductItem?>(null)
    val isCoHostInvitesOpen = mutableStateOf(false)
    val isFlashSaleActive = mutableStateOf(false)
    val flashSaleDiscount = mutableIntStateOf(20)
    val flashSaleDurationSeconds = mutableIntStateOf(180)
    /**
     * tickFlashSale counts this down from flashSaleDurationSeconds, and decrementFlashSaleStock
     * lowers the remaining stock against flashSaleTotalStock.
     */
    val flashSaleRemainingSeconds = mutableIntStateOf(180)
    val flashSaleStockRemaining = mutableIntStateOf(10)
    val flashSaleTotalStock = mutableIntStateOf(10)
    val flashSaleProduct = mutableStateOf<SellerProductItem?>(null)
    
    // Live chat messages
    val chatMessages = androidx.compose.runtime.mutableStateListOf<Triple<String, String, androidx.compose.ui.graphics.Color>>()
    
    // Multi-guest Live Stage States
    val layoutMode = mutableStateOf(LiveStreamLayoutMode.SINGLE)
    /**
     * List order is seat order: index 0 is seat 1, because addSpeaker and moveSpeakerToSeat take
     * 1-based seat numbers and subtract one.
     */
    val activeSpeakers = androidx.compose.runtime.mutableStateListOf<LiveSpeakerParticipant>()
    val joinRequests = androidx.compose.runtime.mutableStateListOf<LiveJoinRequest>()
    val selectedGuestForModeration = mutableStateOf<LiveSpeakerParticipant?>(null)
    val selectedSeatIndex = mutableStateOf<Int?>(null)
    
    // The RTMP camera handle, shared across screens
    var rtmpCamera: RtmpCamera2? = null

    var activeOpenGlView: OpenGlView? = null
    
    // Actions exposed to modify global state and manage stream lifecycle
    fun startFlashSale(product: SellerProductItem?, discountPercent: Int, durationSeconds: Int, stock: Int) {
        // If both product and pinnedProduct are null, the sale still becomes active with no
        // product.
        flashSaleProduct.value = product ?: pinnedProduct.value
        flashSaleDiscount.intValue = discountPercent
        flashSaleDurationSeconds.intValue = durationSeconds
        // The countdown and stock both restart full; for example, startFlashSale(p, 20, 180, 10)
        // gives 180 seconds left and 10 of 10 in stock.
        flashSaleRemainingSeconds.intValue = durationSeconds
        flashSaleStockRemaining.intValue = stock
        flashSaleTotalStock.intValue = stock
        isFlashSaleActive.value = true
    }

    fun stopFlashSale() {
        isFlashSaleActive.value = false
        // Zeroing the remaining seconds makes later tickFlashSale calls do nothing; product,
        // discount and stock are kept.
        flashSaleRemainingSeconds.intValue = 0
    }

    /**
     * Each call removes one second while the sale is active. At 1 second, a call takes it to 0 and
     * ends the sale. A sale started with 0 seconds is never ticked, so it stays active until
     * stopped or sold out.
     */
    fun tickFlashSale() {
        if (isFlashSaleActive.value && flashSaleRemainingSeconds.intValue > 0) {
            flashSaleRemainingSeconds.intValue -= 1
            if (flashSaleRemainingSeconds.intValue <= 0) {
                isFlashSaleActive.value = false
            }
        }
    }

    /**
     * This does not check isFlashSaleActive. Stock 1 goes to 0 and ends the sale, while stock 0 is
     * left alone.
     */
    fun decrementFlashSaleStock() {
        if (flashSaleStockRemaining.intValue > 0) {
            flashSaleStockRemaining.intValue -= 1
            if (flashSaleStockRemaining.intValue <= 0) {
                isFlashSaleActive.value = false
            }
        }
    }

    fun addJoinRequest(userId: Long, userName: String, avatarUrl: String? = null, wantsVideo: Boolean = false) {
        // Requests are unique by userId; a repeat request is ignored and keeps the first name and
        // avatar.
        if (joinRequests.none { it.userId == userId }) {
            joinRequests.add(LiveJoinRequest(
                userId = userId,
                userName = userName,
                avatarUrl = avatarUrl,
                wantsVideo = wantsVideo
            ))
        }
    }

    fun removeJoinRequest(userId: Long) {
        joinRequests.removeAll { it.userId == userId }
    }

    /**
     * A speaker already on stage is updated in place and seatIndex is ignored, and a null
     * avatarUrl keeps the old avatar. A new speaker's seat is 1-based. With 3 speakers, seat 0 or
     * 1 inserts at index 0, seat 3 at index 2, and seat 4, seat 5 or null appends. Either way, any
     * pending join request from that user is dropped.
     */
    fun addSpeaker(userId: Long, userName: String, avatarUrl: String? = null, isVideoOn: Boolean = false, seatIndex: Int? = null) {
        val existingIndex = activeSpeakers.indexOfFirst { it.userId == userId }
        if (existingIndex != -1) {
            // Already on stage: update name, avatar and video state
            val old = activeSpeakers[existingIndex]
            activeSpeakers[existingIndex] = old.copy(isVideoOn = isVideoOn, userName = userName, avatarUrl = avatarUrl ?: old.avatarUrl)
        } else {
            val participant = LiveSpeakerParticipant(
                userId = userId,
                userName = userName,
                avatarUrl = avatarUrl,
                isVideoOn = isVideoOn
            )
            
            if (seatIndex != null && seatIndex <= 1) {
                activeSpeakers.add(0, participant)
            } else if (seatIndex != null && seatIndex - 1 < activeSpeakers.size) {
                activeSpeakers.add(seatIndex - 1, participant)
            } else {
                activeSpeakers.add(participant)
            }
        }
        removeJoinRequest(userId)
    }

    fun toggleSpeakerCamera(userId: Long, isVideoOn: Boolean) {
        val idx = activeSpeakers.indexOfFirst { it.userId == userId }
        if (idx != -1) {
            val old = activeSpeakers[idx]
            activeSpeakers[idx] = old.copy(isVideoOn = isVideoOn)
        }
    }

    fun moveSpeakerToSeat(userId: Long, targetSeatIndex: Int) {
        val currentIdx = activeSpeakers.indexOfFirst { it.userId == userId }
        if (currentIdx != -1) {
            val item = activeSpeakers.removeAt(currentIdx)
            // The clamp uses the size after removal. For example, with 4 speakers, moving one to
            // seat 9 gives min(8, 3) = index 3, the last place, and seat 0 or below gives index 0.
            val insertIdx = (targetSeatIndex - 1).coerceIn(0, activeSpeakers.size)
            activeSpeakers.add(insertIdx, item)
        }
    }

    /**
     * Index 0 is the front seat. A speaker already there (idx 0) or not found (-1) is left as is.
     */
    fun promoteToCoHost(userId: Long) {
        val idx = activeSpeakers.indexOfFirst { it.userId == userId }
        if (idx > 0) {
            val item = activeSpeakers.removeAt(idx)
            activeSpeakers.add(0, item)
        }
    }

    /**
     * Any moderation selection pointing at this user is cleared too; selectedSeatIndex is not
     * touched.
     */
    fun removeSpeaker(userId: Long) {
        activeSpeakers.removeAll { it.userId == userId }
        if (selectedGuestForModeration.value?.userId == userId) {
            selectedGuestForModeration.value = null
        }
    }

    /**
     * This only marks the participant copy as muted in state; no camera or audio call is made.
     */
    fun muteSpeaker(userId: Long) {
        val idx = activeSpeakers.indexOfFirst { it.userId == userId }
        if (idx != -1) {
            val old = activeSpeakers[idx]
            activeSpeakers[idx] = old.copy(isMuted = true)
        }
    }

    fun unmuteSpeaker(userId: Long) {
        val idx = activeSpeakers.indexOfFirst { it.userId == userId }
        if (idx != -1) {
            val old = activeSpeakers[idx]
            activeSpeakers[idx] = old.copy(isMuted = false)
        }
    }

    /**
     * The expanded flag is cleared first, so it changes even when replaceView fails. Passing the
     * application Context rebinds the camera away from the studio's OpenGlView without holding an
     * Activity.
     */
    fun minimizeStudio(context: android.content.Context) {
        isStudioExpanded.value = false
        try {
            rtmpCamera?.replaceView(context.applicationContext)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun expandStudio() {
        isStudioExpanded.value = true
    }

    fun toggleMic() {
        val cam = rtmpCamera ?: return
        // The flag is flipped first and then decides which audio call runs.
        isMicMuted.value = !isMicMuted.value
        try {
            if (isMicMuted.value) {
                cam.disableAudio()
            } else {
                cam.enableAudio()
            }
        } catch (e: Exception) {}
    }

    fun toggleTorch() {
        val cam = rtmpCamera ?: return
        isTorchOn.value = !isTorchOn.value
        try {
            // The lantern is driven only on the back camera; on the front camera only the flag
            // changes.
            if (!isFrontCamera.value) {
                if (isTorchOn.value) cam.enableLantern() else cam.disableLantern()
            }
        } catch (e: Exception) {}
    }

    fun flipCamera() {
        val cam = rtmpCamera ?: return
        // The facing flag is flipped before switchCamera runs.
        isFrontCamera.value = !isFrontCamera.value
        try {
            cam.switchCamera()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setZoom(zoom: Float) {
        val cam = rtmpCamera ?: return
        try {
            // currentZoom changes only after the camera accepts the zoom without throwing, so it
            // holds the last applied value.
            cam.setZoom(zoom)
            currentZoom.floatValue = zoom
        } catch (e: Exception) {}
    }

    fun endLiveBroadcast(context: android.content.Context, onEnded: () -> Unit = {}) {
        // Room id and token are captured here because the reset below nulls currentRoomId before
        // the background requests run.
        val roomId = currentRoomId.value
        val token = jwtToken.value
        val cam = rtmpCamera

        try {
            if (cam != null) {
                // Stream and preview are each stopped only if active, so a camera that never went
                // live or previewed is left alone.
                if (cam.isStreaming) {
                    cam.stopStream()
                }
                if (cam.isOnPreview) {
                    cam.stopPreview()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Ping backend route asynchronously to terminate session
        if (!roomId.isNullOrBlank()) {
            kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch {
                try {
                    val url = java.net.URL("https://api.shop-backend.example/api/v1/live/rooms/$roomId/end")
                    val conn = url.openConnection() as java.net.HttpURLConnection
                    conn.requestMethod = "POST"
                    conn.setRequestProperty("Content-Type", "application/json")
                    // The Authorization header is added only when a token was set.
                    token?.let { conn.setRequestProperty("Authorization", "Bearer $it") }
                    conn.connectTimeout = 4000
                    conn.readTimeout = 4000
                    try { conn.responseCode } finally { conn.disconnect() }

                    // Also hit the /close endpoint
                    val closeUrl = java.net.URL("https://api.shop-backend.example/api/v1/live/rooms/$roomId/close")
                    val closeConn = closeUrl.openConnection() as java.net.HttpURLConnection
                    closeConn.requestMethod = "POST"
                    closeConn.setRequestProperty("Content-Type", "application/json")
                    token?.let { closeConn.setRequestProperty("Authorization", "Bearer $it") }
                    closeConn.connectTimeout = 4000
                    closeConn.readTimeout = 4000
                    try { closeConn.responseCode } finally { closeConn.disconnect() }
                } catch (e: Exception) {
                    // Ignore connection errors
                }
            }
        }

        // This reset runs at once, without waiting for the background requests.
        isLiveBroadcasting.value = false
        isStudioExpanded.value = true
        rtmpCamera = null
        activeOpenGlView = null
        activeSpeakers.clear()
        joinRequests.clear()
        chatMessages.clear()
        selectedGuestForModeration.value = null
        selectedSeatIndex.value = null
        pinnedProduct.value = null
        isFlashSaleActive.value = false
        isCoHostInvitesOpen.value = false
        layoutMode.value = LiveStreamLayoutMode.SINGLE
        viewersCount.intValue = 1
        peakViewers.intValue = 1
        liveDuration.intValue = 0
        currentRoomId.value = null
        streamUrl.value = null

        // onEnded runs synchronously after the reset, possibly before the backend calls finish.
        onEnded()
    }
}
