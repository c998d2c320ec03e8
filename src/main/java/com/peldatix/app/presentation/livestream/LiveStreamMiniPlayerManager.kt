package com.peldatix.app.presentation.livestream

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.media3.common.AudioAttributes
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer

object LiveStreamMiniPlayerManager {
    var isPlaying = mutableStateOf(false)
    var isExpanded = mutableStateOf(true)
    
    // اسم الستريمر ومعلومات الحساب
    var activeRoomId = mutableStateOf<Long?>(null)
    var hostName = mutableStateOf("STELLORA VIP Live 👑")
    var viewerCount = mutableStateOf("0")
    var likesCount = mutableStateOf(0)
    var streamUrl = mutableStateOf("")
    var isBuffering = mutableStateOf(true)
    var hasVideoStarted = mutableStateOf(false)
    var playbackError = mutableStateOf<String?>(null)
    
    // منتجات البث - Professional multi-product shopping
    var pinnedProduct = mutableStateOf<PinnedLiveProduct?>(null)
    val liveProducts = mutableStateListOf<PinnedLiveProduct>()
    var flashSaleTimer = mutableStateOf("00:00")
    var buyerBanner = mutableStateOf<String?>(null)
    
    // محادثات البث
    val chatMessages = mutableStateListOf<LiveChatMessage>()
    
    // Viewer Room management & shield
    val moderatorUserIds = mutableStateListOf<Long>()
    val bannedUserIds = mutableStateListOf<Long>()
    val mutedUserIds = mutableStateListOf<Long>()
    
    // Multi-Speaker & layouts state
    val activeSpeakers = mutableStateListOf<LiveSpeakerParticipant>()
    val joinRequests = mutableStateListOf<LiveJoinRequest>()
    var isCoHostInvitesOpen = mutableStateOf(false)
    var layoutMode = mutableStateOf<LiveStreamLayoutMode>(LiveStreamLayoutMode.SINGLE)
    var activeGuest = mutableStateOf<LiveSpeakerParticipant?>(null)
    val gridGuests = mutableStateListOf<LiveSpeakerParticipant>()
    
    // Flash Sale & Orders countdown tracking
    var isFlashSaleActive = mutableStateOf(false)
    var flashSaleDiscount = mutableStateOf(0)
    var flashSaleTimeRemaining = mutableStateOf("00:00")
    var stockRemaining = mutableStateOf(0)
    var ordersCount = mutableStateOf(0)
    var latestBuyerNotification = mutableStateOf<String?>(null)
    var guestTitle = mutableStateOf("")

    // Viewer on stage and co-host call signalling, set from the room's STOMP events
    var isOnStage = mutableStateOf(false)
    val speakerMuteStates = mutableStateMapOf<Long, Boolean>()
    var childPeerNativeId: Long? = null
    var receiverSdpOffer = mutableStateOf<String?>(null)
    var receivedCandidate = mutableStateOf<String?>(null)
    var hostSdpAnswer = mutableStateOf<String?>(null)
    var hostCandidate = mutableStateOf<String?>(null)
    var onPeerJoinedEvent: (() -> Unit)? = null
    var onPeerLeftEvent: (() -> Unit)? = null
    var onPullChildEvent: (() -> Unit)? = null
    var onHostCallHangUpEvent: (() -> Unit)? = null
    var onClientCallHangUpEvent: (() -> Unit)? = null
    
    // محرك الفيديو ExoPlayer
    private val _player = mutableStateOf<ExoPlayer?>(null)
    /**
     * Kept in Compose state so that composables reading player recompose when it is created or
     * released.
     */
    var player: ExoPlayer?
        get() = _player.value
        set(value) {
            _player.value = value
        }
        
    // ExoPlayer for streaming host's guest display (خلفية بث الضيف)
    private val _guestPlayer = mutableStateOf<ExoPlayer?>(null)
    var guestPlayer: ExoPlayer?
        get() = _guestPlayer.value
        set(value) { _guestPlayer.value = value }
        
    /**
     * Shared across streams and reset by initializeStream, closeStream and the first rendered
     * frame.
     */
    private var retryAttempts = 0
    private val maxRetries = 30
    private var activeMediaItem: MediaItem? = null
    private var firstFrameWatchdogRunnable: Runnable? = null
    /**
     * Posting on the main looper keeps watchdog checks on the same thread as the player callbacks.
     */
    private val watchdogHandler = Handler(Looper.getMainLooper())

    /**
     * إعداد محرك البث واستقبال منتجات الاستريمر الذكية لبدء قناة البث
     */
    fun initializeStream(
        context: Context,
        roomId: Long,
        url: String,
        host: String = "STELLORA Official 👑",
        viewers: String = "0",
        product: PinnedLiveProduct? = null
    ) {
        // A blank URL tears down any current stream instead of starting one.
        if (url.isBlank()) {
            closeStream()
            return
        }
        
        activeRoomId.value = roomId
        streamUrl.value = url
        hostName.value = host
        viewerCount.value = viewers
        isBuffering.value = true
        hasVideoStarted.value = false
        playbackError.value = null
        
        // حفظ تفاصيل المنتج
        pinnedProduct.value = product

        // تجهيز سجلات الدردشة لهذه الجلسة الجديدة
        chatMessages.clear()
        moderatorUserIds.clear()
        bannedUserIds.clear()
        mutedUserIds.clear()
        
        activeSpeakers.clear()
        joinRequests.clear()
        gridGuests.clear()
        activeGuest.value = null
        isCoHostInvitesOpen.value = false
        // activeSpeakers was cleared a few lines above, so this always resolves to SINGLE when a
        // stream starts.
        layoutMode.value = if (activeSpeakers.isNotEmpty()) LiveStreamLayoutMode.GRID_BOXES else LiveStreamLayoutMode.SINGLE
        
        // Reset recovery/watchdog state for every new stream
        retryAttempts = 0
        // Cancel the previous stream's watchdog and pending retries so they cannot re-prepare the
        // player or keep re-posting themselves after this stream is set up.
        watchdogHandler.removeCallbacksAndMessages(null)

        // The trimmed URL is used for the media item.
        val validUrl = url.trim()
        val mediaItem = MediaItem.Builder()
            .setUri(validUrl)
            .setLiveConfiguration(
                MediaItem.LiveConfiguration.Builder()
                    .setTargetOffsetMs(4000L)   // Target 4 seconds behind real-time
                    .setMinOffsetMs(2500L)      // Minimum live offset: 2.5 seconds
                    .setMaxOffsetMs(8000L)      // Maximum live offset: 8 seconds
                    .setMinPlaybackSpeed(0.98f) // Gentle slow-down to drift back to the target offset
                    .setMaxPlaybackSpeed(1.02f) // Gentle speed-up for catching up
                    .build()
            )
            .build()
        activeMediaItem = mediaItem

        // The player and its listener are built only when no player exists. A reused player keeps
        // the listener, and the roomId, validUrl and mediaItem it captured, from the call that
        // built it. closeStream nulls the player so that the next call builds a fresh one.
        if (player == null) {
            // Playback starts after 1.2 s of buffer, or 2 s after a rebuffer, and holds 3–15 s
            // while playing.
            val loadControl = DefaultLoadControl.Builder()
                .setBufferDurationsMs(
                    3000,  // Min buffer (3 seconds)
                    15000, // Max buffer (15 seconds)
                    1200,  // Buffer required to start playback (1.2 seconds)
                    2000   // Buffer required after rebuffer (2 seconds)
                )
                .setBackBuffer(10000, true)    // Keep up to 10s of back buffer
                .setPrioritizeTimeOverSizeThresholds(true) // Prioritize time over size thresholds
                .build()

            val audioAttributes = AudioAttributes.Builder()
                .setUsage(androidx.media3.common.C.USAGE_MEDIA)
                .setContentType(androidx.media3.common.C.AUDIO_CONTENT_TYPE_MOVIE)
                .build()

            val newPlayer = ExoPlayer.Builder(context.applicationContext)
                .setAudioAttributes(audioAttributes, false)
                .setLoadControl(loadControl)
                .build()

            newPlayer.repeatMode = ExoPlayer.REPEAT_MODE_OFF
            newPlayer.volume = 1f
            
            // إضافة Listener
            newPlayer.addListener(object : Player.Listener {
                override fun onRenderedFirstFrame() {
                    // Successfully started playing real video frames. Cancel the strict watchdog.
                    firstFrameWatchdogRunnable?.let { watchdogHandler.removeCallbacks(it) }
                    // Later errors count from zero again once a real frame has been shown.
                    retryAttempts = 0 // Reset on true stable start
                    isBuffering.value = false
                    hasVideoStarted.value = true
                    playbackError.value = null
                    Log.i("LiveMiniPlayer", "First video frame rendered successfully for room $roomId")
                }

                override fun onPlayerError(error: PlaybackException) {
                    Log.w("LiveMiniPlayer", "ExoPlayer error in live feed: ${error.message}, attempt=$retryAttempts")
                    
                    // Auto retry smart recovery with exponential backoff
                    if (retryAttempts < maxRetries && streamUrl.value.contains(".m3u8")) {
                        retryAttempts++
                        isBuffering.value = true
                        
                        // Calculate exponential delay: 1s, 2s, 4s (capped at 4s)
                        val backoffMs = (1000L * (1 shl minOf(retryAttempts - 1, 2))).coerceIn(1000L, 4000L)
                        
                        // Schedule smart retry
                        watchdogHandler.postDelayed({
                            try {
                                player?.apply {
                                    activeMediaItem?.let { setMediaItem(it, true) }
                                    prepare()
                                    playWhenReady = true
                                }
                            } catch (e: Exception) {
                                Log.e("LiveMiniPlayer", "Retry live playback failed", e)
                            }
                        }, backoffMs)
                    } else {
                        firstFrameWatchdogRunnable?.let { watchdogHandler.removeCallbacks(it) }
                        isBuffering.value = false
                        hasVideoStarted.value = false
                        playbackError.value = "انقطع البث أو غير متوفر حالياً"
                        // This stops the main player but does not release it. The player stays
                        // assigned until closeStream.
                        try { newPlayer.playWhenReady = false; newPlayer.stop() } catch (e: Exception) { Log.e("LiveMiniPlayer", "Stop failed", e) }
                        isPlaying.value = false
                    }
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    when (playbackState) {
                        Player.STATE_BUFFERING -> isBuffering.value = true
                        Player.STATE_READY -> {
                            isBuffering.value = false
                            hasVideoStarted.value = true
                            playbackError.value = null
                        }
                        Player.STATE_ENDED -> isBuffering.value = false
                        Player.STATE_IDLE -> isBuffering.value = false
                    }
                }
            })
            player = newPlayer
        }
        
        // First-frame watchdog: if no frame is rendered within 8 seconds, re-prepare the stream;
        // while the player is still buffering, check again after another 6 seconds
        firstFrameWatchdogRunnable = Runnable {
            // The watchdog acts only while the stream is still meant to play, has shown no frame,
            // and has not reached the terminal error state.
            if (!hasVideoStarted.value && playbackError.value == null && isPlaying.value) {
                val isBuffering = player?.playbackState == Player.STATE_BUFFERING
                if (isBuffering) {
                    Log.d("LiveMiniPlayer", "Player is actively buffering for room $roomId, extending watchdog grace period.")
                    // While the player reports STATE_BUFFERING, the check re-arms itself every 6 s
                    // with no limit. It stops once a frame renders, an error is set, or isPlaying
                    // turns false.
                    watchdogHandler.postDelayed(firstFrameWatchdogRunnable!!, 6000L)
                } else {
                    // A non-buffering timeout re-prepares the stream once and does not re-post, so
                    // after this the watchdog is finished for the stream.
                    Log.w("LiveMiniPlayer", "First-frame watchdog timeout reached (8s) for room $roomId. Triggering recovery.")
                    try {
                        player?.apply {
                            setMediaItem(mediaItem, true)
                            prepare()
                            playWhenReady = true
                        }
                    } catch (e: Exception) {
                        Log.e("LiveMiniPlayer", "Watchdog recovery failed", e)
                    }
                }
            }
        }
        // The 8 s countdown starts before the player is prepared below, so setup time counts
        // against it.
        watchdogHandler.postDelayed(firstFrameWatchdogRunnable!!, 8000L)

        // ضبط رابط البث للعرض المباشر
        try {
            // Stop and clear first so the previous stream's item never keeps playing on a reused
            // player. Setting playWhenReady last starts playback only after prepare.
            player?.apply {
                playWhenReady = false
                stop()
                clearMediaItems()
                setMediaItem(mediaItem, true)
                prepare()
                playWhenReady = true
            }
        } catch (e: Exception) {
            Log.e("LiveMiniPlayer", "Stream setup error", e)
        }

        // This is set even if setup above threw, so the watchdog stays armed and can retry the
        // stream.
        isPlaying.value = true
        isExpanded.value = true
    }
    
    /**
     * تصغير المشغل إلى شريط سفلي احترافي ثابت (Mini Player)
     */
    fun minimizeToMiniPlayer() {
        isExpanded.value = false
    }
    
    /**
     * فتح المشغل بالكامل كشاشة كاملة للستريم
     */
    fun expandToFullScreen() {
        isExpanded.value = true
    }
    
    /**
     * إضافة تعليق جديد لصفحة البث الحي
     */
    fun addComment(userName: String, message: String, userId: Long? = null, isHost: Boolean = false, isModerator: Boolean = false, isSpeaker: Boolean = false) {
        if (message.isBlank()) return
        
        // Check if user is completely banned
        if (userId != null && bannedUserIds.contains(userId)) {
            return
        }
        
        // Role flags passed by the caller are OR-ed with the stored moderator and speaker lists,
        // so either source marks the message.
        val isActuallyModerator = isModerator || (userId != null && moderatorUserIds.contains(userId))
        val isActuallySpeaker = isSpeaker || (userId != null && activeSpeakers.any { it.userId == userId })
        
        chatMessages.add(
            LiveChatMessage(
                id = "${System.currentTimeMillis()}_${userId ?: 0L}",
                userId = userId,
                userName = userName,
                message = message.trim(),
                isHost = isHost,
                isModerator = isActuallyModerator,
                isSpeaker = isActuallySpeaker,
                true
            )
        )
    }

    /**
     * Removes all chat messages of a particular user
     */
    fun removeMessagesForUser(targetUserId: Long) {
        chatMessages.removeAll { it.userId == targetUserId }
    }
    
    /**
     * Syncs host/co-host speakers & status
     */
    fun addSpeaker(userId: Long, name: String, avatarUrl: String? = null, isVideoOn: Boolean = false) {
        val existingIndex = activeSpeakers.indexOfFirst { it.userId == userId }
        if (existingIndex != -1) {
            val oldObj = activeSpeakers[existingIndex]
            activeSpeakers[existingIndex] = oldObj.copy(
                userName = name,
                avatarUrl = avatarUrl ?: oldObj.avatarUrl,
                isVideoOn = isVideoOn
            )
        } else {
            activeSpeakers.add(
                LiveSpeakerParticipant(
                    userId = userId,
                    userName = name,
                    avatarUrl = avatarUrl,
                    isVideoOn = isVideoOn
                )
            )
        }
        // Clean from join request queue
        removeJoinRequest(userId)
    }
    
    /**
     * Toggles camera status for active speaker ID
     */
    fun toggleSpeakerCamera(userId: Long, isVideoOn: Boolean) {
        val idx = activeSpeakers.indexOfFirst { it.userId == userId }
        if (idx != -1) {
            val obj = activeSpeakers[idx]
            activeSpeakers[idx] = obj.copy(isVideoOn = isVideoOn)
        }
    }
    
    /**
     * Removes co-host speaker from streaming view
     */
    fun removeSpeaker(userId: Long) {
        activeSpeakers.removeAll { it.userId == userId }
    }
    
    /**
     * Adds new pending request
     */
    fun addJoinRequest(userId: Long, name: String, avatarUrl: String? = null, wantsVideo: Boolean = false) {
        // Duplicate requests are ignored, so the first name, avatar and wantsVideo for a userId
        // are kept.
        if (!joinRequests.any { it.userId == userId }) {
            joinRequests.add(
                LiveJoinRequest(
                    userId = userId,
                    userName = name,
                    avatarUrl = avatarUrl,
                    wantsVideo = wantsVideo
                )
            )
        }
    }
    
    /**
     * Removes individual join request by id
     */
    fun removeJoinRequest(userId: Long) {
        joinRequests.removeAll { it.userId == userId }
    }
    
    /**
     * زيادة عدد الإعجابات (قلب) في البث الحي بشكل لحظي
     */
    fun addLike() {
        // likesCount, like the order and flash-sale counters, is not reset by initializeStream or
        // closeStream.
        likesCount.value++
    }
    
    /**
     * إغلاق مشغل البث بالكامل وحذف الموارد وإلغاء التشغيل
     */
    fun closeStream() {
        // Clear watchdog handlers & reset recovery states
        watchdogHandler.removeCallbacksAndMessages(null)
        firstFrameWatchdogRunnable = null
        retryAttempts = 0

        isPlaying.value = false
        isExpanded.value = false
        hasVideoStarted.value = false
        playbackError.value = null
        isBuffering.value = false
        activeRoomId.value = null
        
        // Errors during teardown are swallowed so that the state reset below always runs.
        try {
            player?.playWhenReady = false
            player?.stop()
            player?.clearMediaItems()
            player?.release()
        } catch (e: Exception) { }
        
        player = null
        // Closing the main stream always tears down the guest player as well.
        closeGuestStream()
        layoutMode.value = LiveStreamLayoutMode.SINGLE
        activeGuest.value = null
        gridGuests.clear()
        
        // Clean up / clear everything
        chatMessages.clear()
        moderatorUserIds.clear()
        bannedUserIds.clear()
        mutedUserIds.clear()
        
        activeSpeakers.clear()
        joinRequests.clear()
        isCoHostInvitesOpen.value = false
    }
    
    /**
     * Updates the stream layout mode
     */
    fun setLayoutMode(mode: LiveStreamLayoutMode) {
        layoutMode.value = mode
    }
    
    /**
     * Guest host joins main stream display
     */
    fun connectGuest(
        participant: LiveSpeakerParticipant,
        mode: LiveStreamLayoutMode = LiveStreamLayoutMode.PIP_GUEST,
        context: Context? = null
    ) {
        activeGuest.value = participant
        // The active guest is always replaced, but a userId is added to gridGuests at most once.
        if (!gridGuests.any { it.userId == participant.userId }) {
            gridGuests.add(participant)
        }
        layoutMode.value = mode
    
        val gUrl = participant.videoUrl
        // The guest player starts only when both a context and a non-blank videoUrl are given.
        // Otherwise only the layout state changes.
        if (context != null && !gUrl.isNullOrBlank()) {
            initializeGuestStream(context, gUrl)
        }
    }
    
    /**
     * Remove guest host from stream presentation
     */
    fun removeGuest(userId: Long) {
        if (activeGuest.value?.userId == userId) {
            activeGuest.value = null
        }
        gridGuests.removeAll { it.userId == userId }
        // The guest player is released and the layout returns to SINGLE only when the last grid
        // guest leaves.
        if (gridGuests.isEmpty()) {
            layoutMode.value = LiveStreamLayoutMode.SINGLE
            closeGuestStream()
        }
    }
    
    /**
     * Records instant purchase notification
     */
    fun recordPurchase(buyerName: String, productName: String? = null) {
        ordersCount.value++
        if (stockRemaining.value > 0) {
            stockRemaining.value = stockRemaining.value - 1
        }
        // For example, productName "Watch" gives " [Watch]", and a null or blank name adds
        // nothing.
        val productStr = if (!productName.isNullOrBlank()) " [$productName]" else ""
        latestBuyerNotification.value = "🎉 قام $buyerName بشراء المنتج$productStr للتو ⚡"
    }
    
    /**
     * Toggles flash sale promo state
     */
    fun toggleFlashSale(enabled: Boolean? = null) {
        // A null argument flips the current value, and a non-null one sets it directly.
        isFlashSaleActive.value = enabled ?: !isFlashSaleActive.value
    }
    
    /**
     * Starts a flash sale on product productId: it is pinned, and the discount and the time left
     * (secs as "mm:ss") are shown.
     */
    fun startFlashSale(productId: String, discount: Double, secs: Long) {
        pinnedProduct.value = liveProducts.find { it.id == productId } ?: pinnedProduct.value
        flashSaleDiscount.value = discount.toInt()
        flashSaleTimeRemaining.value = String.format("%02d:%02d", secs / 60, secs % 60)
        toggleFlashSale(true)
    }

    /**
     * Marks product productId sold out with its final bought count.
     */
    fun updateProductSuccess(productId: String, bought: String) {
        liveProducts.find { it.id == productId }?.let { p ->
            p.quantity = 0
            p.bought = bought.toIntOrNull() ?: p.bought
        }
    }

    /**
     * Set Pinned Product instantly for Flash Sale or Streamer product switch
     */
    fun setPinnedProduct(product: PinnedLiveProduct?) {
        pinnedProduct.value = product
    }
    
    /**
     * Explicit helper to clear/remove Pinned Product overlay from live view instantly
     */
    fun clearPinnedProduct() {
        pinnedProduct.value = null
    }
    
    /**
     * Initializes the low-latency player for the guest stream
     */
    fun initializeGuestStream(context: Context, url: String) {
        if (url.isBlank()) return
        
        // An existing guest player is reused, and only its media item is swapped below.
        if (guestPlayer == null) {
            val loadControl = DefaultLoadControl.Builder()
                .setBufferDurationsMs(
                    2000,  // Min buffer: 2s
                    6000,  // Max buffer: 6s
                    500,   // Buffer required to start playback: 500ms
                    1000   // Buffer required after rebuffer: 1s
                )
                .build()
    
            val audioAttributes = AudioAttributes.Builder()
                .setUsage(androidx.media3.common.C.USAGE_MEDIA)
                .setContentType(androidx.media3.common.C.AUDIO_CONTENT_TYPE_MOVIE)
                .build()
    
            val newGuestPlayer = ExoPlayer.Builder(context.applicationContext)
                .setAudioAttributes(audioAttributes, true)
                .setLoadControl(loadControl)
                .build()
                
            newGuestPlayer.repeatMode = ExoPlayer.REPEAT_MODE_OFF
            guestPlayer = newGuestPlayer
        }
        
        try {
            // The guest stream sits closer to live than the main one, with a 2.5 s target, and can
            // speed up to 1.15x to catch up.
            val mediaItem = MediaItem.Builder()
                .setUri(url.trim())
                .setLiveConfiguration(
                    MediaItem.LiveConfiguration.Builder()
                        .setTargetOffsetMs(2500L)
                        .setMinOffsetMs(1500L)
                        .setMaxOffsetMs(6000L)
                        .setMinPlaybackSpeed(0.97f)
                        .setMaxPlaybackSpeed(1.15f)
                        .build()
                )
                .build()
            
            guestPlayer?.apply {
                playWhenReady = false
                stop()
                clearMediaItems()
                setMediaItem(mediaItem)
                prepare()
                playWhenReady = true
            }
        } catch (e: Exception) {
            Log.e("LiveMiniPlayer", "Guest Stream setup error", e)
        }
    }
    
    /**
     * Stops and releases the guest player
     */
    fun closeGuestStream() {
        try {
            guestPlayer?.playWhenReady = false
            guestPlayer?.stop()
            guestPlayer?.clearMediaItems()
            guestPlayer?.release()
        } catch (e: Exception) { }
        guestPlayer = null
    }
}
