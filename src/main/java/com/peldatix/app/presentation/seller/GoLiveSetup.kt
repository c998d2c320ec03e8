/*
 * Starts an RTMP broadcast from the camera already held in rtmpCameraDelegate and publishes the
 * session to the shared SellerLiveStudioManager. It prepares audio, then video, trying each set of
 * encoder settings in turn until one is accepted. It then starts the preview if needed, tunes the
 * stream and begins streaming to targetRtmpUrl. After that it empties the manager's and the
 * caller's speaker, join-request and chat lists, resets the viewer counters and copies room, URL,
 * token, seller, title and pinned product into the manager. With a null camera nothing beyond the
 * room id is set, and a failed video setup only shows a toast.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import com.peldatix.app.data.remote.ChatWebSocketClient
import com.peldatix.app.presentation.livestream.LiveJoinRequest
import com.peldatix.app.presentation.livestream.LiveSpeakerParticipant
import com.pedro.encoder.input.video.CameraHelper
import com.pedro.rtplibrary.rtmp.RtmpCamera2
import com.pedro.rtplibrary.view.OpenGlView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun goLiveSetup(
    roomId: String,
    context: Context,
    targetRtmpUrl: String,
    activeSpeakers: SnapshotStateList<LiveSpeakerParticipant>,
    joinRequests: SnapshotStateList<LiveJoinRequest>,
    chatMessages: SnapshotStateList<Triple<String, String, Color>>,
    jwtToken: String?,
    sellerName: String,
    coroutineScope: CoroutineScope,
    currentRoomIdDelegate: MutableState<String?>,
    rtmpCameraDelegate: MutableState<RtmpCamera2?>,
    isFrontCameraDelegate: MutableState<Boolean>,
    viewersCountDelegate: MutableIntState,
    peakViewersDelegate: MutableIntState,
    openGlViewRefDelegate: MutableState<OpenGlView?>,
    liveTitleDelegate: MutableState<String>,
    pinnedProductDelegate: MutableState<SellerProductItem?>,
    chatWebSocketClient: ChatWebSocketClient
) {
// A blank roomId is stored as null, so the manager's currentRoomId later becomes null too.
currentRoomIdDelegate.value = roomId.takeIf { it.isNotBlank() }
                
                val cam = rtmpCameraDelegate.value
                if (cam != null) {
                    // 1. Prepare Audio with hardware fallbacks (High Compatibility)
                    var audioPrepared = false
                    // Each attempt swallows exceptions, so a throwing call counts as a failure
                    // just like a false return; 128 * 1024 is 131072 bits per second.
                    try { audioPrepared = cam.prepareAudio(128 * 1024, 44100, true) } catch (e: Exception) { }
                    if (!audioPrepared) {
                        try { audioPrepared = cam.prepareAudio(128 * 1024, 48000, true) } catch (e: Exception) { }
                    }
                    if (!audioPrepared) {
                        try { audioPrepared = cam.prepareAudio(128 * 1024, 44100, false) } catch (e: Exception) { }
                    }
                    if (!audioPrepared) {
                        // The last fallback uses the library defaults and its result is ignored,
                        // so streaming still proceeds even if no audio setting was accepted.
                        try { cam.prepareAudio() } catch (e: Exception) { }
                    }
                    try { cam.enableAudio() } catch (e: Exception) { }

                    // rot is passed to the first and third video attempts and to the preview,
                    // while the second and fourth attempts pass 0.
                    val rot = CameraHelper.getCameraOrientation(context)
                    val facing = if (isFrontCameraDelegate.value) CameraHelper.Facing.FRONT else CameraHelper.Facing.BACK

                    // 2. Prepare Video with progressive fallbacks (720p, swapped 720p, lower-bitrate 720p, then 540x960)
                    val pW = 1280; val pH = 720
                    val vBit = 1200 * 1024
                    // The || chain short-circuits, so attempts stop at the first one returning
                    // true. For example, if 1280x720 at 30 fps fails but 720x1280 succeeds, the
                    // two lower-bitrate attempts never run; vBit is 1228800.
                    val videoOk = try {
                        cam.prepareVideo(pW, pH, 30, vBit, 2, rot)
                    } catch (e: Exception) { false } ||
                    try {
                        cam.prepareVideo(720, 1280, 30, vBit, 2, 0) // Swap dimensions for orientation fallback
                    } catch (e: Exception) { false } ||
                    try {
                        // Lower frame rate and bitrate at the same resolution
                        cam.prepareVideo(pW, pH, 25, 1000 * 1024, 2, rot)
                    } catch (e: Exception) { false } ||
                    try {
                        cam.prepareVideo(540, 960, 25, 800 * 1024, 2, 0)
                    } catch (e: Exception) { false }

                    if (videoOk) {
                        // The preview starts only when not already running, and always with pW by
                        // pH, whichever video size was accepted.
                        try { if (!cam.isOnPreview) cam.startPreview(facing, pW, pH, rot) } catch (t: Throwable) { }

                        // Each tuning call is wrapped separately, so one failing call does not
                        // stop the rest.
                        try { cam.resizeCache(45) } catch (e: Exception) { }
                        try { cam.setLimitFPSOnFly(30) } catch (e: Exception) { }
                        try { cam.setReTries(15) } catch (e: Exception) { }

                        try { cam.enableAutoFocus() } catch (t: Throwable) { }
                        try { cam.enableOpticalVideoStabilization() } catch (t: Throwable) { }
                        try { cam.enableVideoStabilization() } catch (t: Throwable) { }

                        // startStream is not wrapped, so an exception here reaches the caller and
                        // skips all the clearing and manager updates below.
                        cam.startStream(targetRtmpUrl)

                        // Clear both the Manager's lists and the screen's lists
                        SellerLiveStudioManager.activeSpeakers.clear()
                        SellerLiveStudioManager.joinRequests.clear()
                        SellerLiveStudioManager.chatMessages.clear()
                        SellerLiveStudioManager.isCoHostInvitesOpen.value = false
                        activeSpeakers.clear()
                        joinRequests.clear()
                        chatMessages.clear()

                        // Both counters restart at 1 rather than 0 for the new session.
                        viewersCountDelegate.intValue = 1
                        peakViewersDelegate.intValue = 1

                        // ====== تخزين في Manager ======
                        SellerLiveStudioManager.rtmpCamera = cam
                        // This may be null if no view reference was captured.
                        SellerLiveStudioManager.activeOpenGlView = openGlViewRefDelegate.value
                        SellerLiveStudioManager.currentRoomId.value = currentRoomIdDelegate.value
                        SellerLiveStudioManager.streamUrl.value = targetRtmpUrl
                        SellerLiveStudioManager.jwtToken.value = jwtToken
                        SellerLiveStudioManager.sellerName.value = sellerName
                        SellerLiveStudioManager.liveTitle.value = liveTitleDelegate.value
                        SellerLiveStudioManager.isStudioExpanded.value = true
                        SellerLiveStudioManager.pinnedProduct.value = pinnedProductDelegate.value

                        // إذا فيه منتج متثبت نبعته للغرفة أول ما البث يبدأ
                        if (pinnedProductDelegate.value != null && roomId.isNotBlank()) {
                            // originalPrice is derived from the fixed 15 percent discount: a price
                            // of 85 gives about 100.
                            val prodPayload = mapOf(
                                "id" to pinnedProductDelegate.value!!.id.toString(),
                                "name" to pinnedProductDelegate.value!!.name,
                                "price" to pinnedProductDelegate.value!!.price,
                                "originalPrice" to (pinnedProductDelegate.value!!.price / 0.85),
                                "discountPercent" to 15,
                                "imageUrl" to pinnedProductDelegate.value!!.imageUrl,
                                "stockCount" to pinnedProductDelegate.value!!.stockQuantity
                            )
                            // The send runs on the IO dispatcher, so this function returns without
                            // waiting for the room message.
                            coroutineScope.launch(Dispatchers.IO) {
                                sendRoomCreate(chatWebSocketClient, roomId, sellerName, prodPayload)
                            }
                        }
                    } else {
                        // Only video failure leads here; audio failure alone never shows a
                        // message.
                        android.widget.Toast.makeText(context, "فشل تهيئة مشفر الفيديو للكاميرا", android.widget.Toast.LENGTH_SHORT).show()
                    }
                }
}
