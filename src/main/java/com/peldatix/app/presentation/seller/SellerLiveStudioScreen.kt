/*
 * Runs the seller's live broadcast screen over a full-size camera preview. Lasting state is read
 * from and written to SellerLiveStudioManager, while per-visit choices (title, mode, goal,
 * resolution, open panel, music) live in remembered state. Taps go to top-level helpers.
 * performGoLive and performEndLive switch the broadcast on and off, the websocket client carries
 * chat, guest, pin and flash sale broadcasts, and backend calls run on Dispatchers.IO. Whether the
 * screen counts as live comes from isLiveBroadcasting, which StudioConnectChecker sets from the
 * RTMP connection callbacks. Two effects keyed on that flag connect the socket, subscribe to the
 * room and run the live clock.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.content.SharedPreferences
import android.media.MediaPlayer
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.peldatix.app.data.remote.ChatWebSocketClient
import com.pedro.encoder.input.video.CameraHelper
import com.pedro.rtmp.utils.ConnectCheckerRtmp
import com.pedro.rtplibrary.rtmp.RtmpCamera2
import com.pedro.rtplibrary.view.OpenGlView
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The live room socket the studio broadcasts on, as the viewers' live screen uses it. */
private const val LIVE_SOCKET_URL = "wss://api.novashop.example/ws/chat/websocket"

/**
 * The seller's live studio: camera preview and controls, going live and ending, the room's chat,
 * guests and their join requests, the product bag with pinning, goal, flash sale and rewards.
 * Its state is SellerLiveStudioManager's, so a minimised studio comes back as it was.
 */
@Composable
fun SellerLiveStudioScreen(
    storeName: String,
    products: List<SellerProductItem>,
    isRtl: Boolean,
    onNavigateToUploadProduct: () -> Unit,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // The preferences object is opened once. The token is re-read on every composition and may be
    // null, which is passed on unchanged to every call.
    val sharedPrefs = remember { context.getSharedPreferences("peldatix_prefs", Context.MODE_PRIVATE) }
    val jwtToken = sharedPrefs.getString("jwt_token", null)
    val chatWebSocketClient = remember {
        // The client comes from a Hilt entry point on the application context and is remembered,
        // so the whole screen uses one client instance.
        EntryPointAccessors.fromApplication(context.applicationContext, ChatDialogEntryPoint::class.java).chatWebSocketClient()
    }
    val m = SellerLiveStudioManager
    // Read at composition. Lambdas built below, such as onPinProduct, capture this value rather
    // than re-reading the flag when tapped.
    val isLive = m.isLiveBroadcasting.value

    // The camera and GL view holders start from the manager's copies, so reopening a minimised
    // studio reuses them instead of creating new ones.
    val rtmpCamera = remember { mutableStateOf(m.rtmpCamera) }
    val openGlViewRef = remember { mutableStateOf(m.activeOpenGlView) }
    val isLoading = remember { mutableStateOf(false) }
    val showSummary = remember { mutableStateOf(false) }
    val panel = remember { mutableStateOf<String?>(null) }
    // The title starts from the manager's title, or empty when there is none.
    val liveTitle = remember { mutableStateOf(m.liveTitle.value ?: "") }
    val selectedLiveMode = remember { mutableStateOf("تسوق مباشر") }
    val isGoalActive = remember { mutableStateOf(false) }
    // The goal target defaults to 100 until the goal panel changes it.
    val liveGoalTarget = remember { mutableIntStateOf(100) }
    val liveGoalType = remember { mutableStateOf("LIKES") }
    val liveGoalRewardText = remember { mutableStateOf("") }
    val streamResolution = remember { mutableStateOf("720p") }
    val isCommentsAllowed = remember { mutableStateOf(true) }
    val isAutoSaveLiveOn = remember { mutableStateOf(false) }
    val heartCount = remember { mutableIntStateOf(0) }
    val manualRotation = remember { mutableStateOf(0) }
    // Time of the last zoom change in milliseconds. It starts at 0, so the zoom badge is hidden
    // when the screen first shows.
    val zoomBadgeTimestamp = remember { mutableLongStateOf(0L) }
    val clarityMode = remember { mutableStateOf(StudioClarityMode.BEAUTY) }
    val customMediaPlayer = remember { mutableStateOf<MediaPlayer?>(null) }
    val customAudioName = remember { mutableStateOf<String?>(null) }
    val showRewardsSheet = remember { mutableStateOf(false) }
    val showMusicSheet = remember { mutableStateOf(false) }
    val chatInput = remember { mutableStateOf("") }

    // A cancelled pick gives a null uri and leaves the current song playing.
    val pickSong = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            // The old player is released before it is replaced, so two songs never play at once.
            // MediaPlayer.create returns null when the file can't be opened, leaving no player.
            customMediaPlayer.value?.release()
            // The new song loops and starts as soon as it is loaded.
            customMediaPlayer.value = MediaPlayer.create(context, uri)?.apply { isLooping = true; start() }
            customAudioName.value = uri.lastPathSegment
        }
    }

    // The session ends or goes on with the screen as SellerLiveStudioDisposable decides.
    DisposableEffect(Unit) {
        // Keyed on Unit, so this is set up once when the screen enters composition, and its
        // cleanup runs only when the screen leaves, not on recomposition.
        SellerLiveStudioDisposable(chatWebSocketClient, context, customMediaPlayer, rtmpCamera)
    }
    // The socket is opened before going live, so the first broadcasts of the room find it open.
    LaunchedEffect(isLive) {
        if (!isLive) chatWebSocketClient.connect(LIVE_SOCKET_URL, jwtToken)
    }
    // While live: the room's events, its guests, and a clock that also runs the flash sale.
    LaunchedEffect(isLive, m.currentRoomId.value) {
        // The room id is stored as a string. A missing or non-numeric id becomes null, and the
        // effect then does nothing.
        val rId = m.currentRoomId.value?.toLongOrNull()
        // A change of either key cancels the previous run, including its clock loop and its child
        // coroutines, before this check runs again.
        if (!isLive || rId == null) return@LaunchedEffect
        // Connecting again here means the subscription does not depend on the pre-live effect
        // having run first.
        chatWebSocketClient.connect(LIVE_SOCKET_URL, jwtToken)
        // The handler gets the manager's counters and the local heartCount, so room events update
        // the header, rewards sheet and summary.
        chatWebSocketClient.subscribeToLiveRoom(
            rId,
            SellerLiveStudioChatHandler(
                coroutineScope, m.chatMessages, m.likesCount, heartCount, m.viewersCount, m.peakViewers,
                m.ordersCountState, m.totalSalesAmount, m.productClicks
            )
        )
        // Participants are fetched once per start of this effect, as a child coroutine that is
        // cancelled with it.
        launch(Dispatchers.IO) { fetchLiveParticipants(rId, jwtToken) }
        // The loop never ends by itself. It stops only when a key change or the screen leaving
        // cancels the effect.
        while (true) {
            delay(1000)
            // liveDuration is in seconds and is not reset here, so a relaunch continues from the
            // manager's value.
            m.liveDuration.intValue += 1
            m.tickFlashSale()
            // Viewers are refreshed whenever the duration is a multiple of 15 (15, 30, 45, ...).
            // Failures are swallowed so the clock keeps ticking.
            if (m.liveDuration.intValue % 15 == 0) {
                launch(Dispatchers.IO) { try { fetchRoomViewers(rId, m.viewersCount, m.peakViewers) } catch (_: Exception) {} }
            }
        }
    }

    // Read at composition. Every guest, chat, goal, flash and settings lambda below captures this
    // value.
    val roomIdOrNull = m.currentRoomId.value?.toLongOrNull()
    // The guest becomes a local speaker at once on the main thread, while the backend call and
    // broadcast run on IO. Without a room id the background part returns early, but the local add
    // still happens.
    val onAcceptGuest: (Long, String, Boolean) -> Unit = { id, name, wantsVideo ->
        coroutineScope.launch(Dispatchers.IO) {
            acceptJoinRequest(roomIdOrNull ?: return@launch, id, name, wantsVideo, jwtToken, sharedPrefs, chatWebSocketClient)
        }
        m.addSpeaker(id, name, isVideoOn = wantsVideo)
    }
    // The request is removed locally first. The backend reject and the REJECT_SPEAKER broadcast
    // happen only when a room id exists.
    val onRejectGuest: (Long) -> Unit = { id ->
        m.removeJoinRequest(id)
        roomIdOrNull?.let { rId ->
            coroutineScope.launch(Dispatchers.IO) {
                rejectGuest(rId, id, jwtToken, sharedPrefs)
                chatWebSocketClient.sendLiveBroadcast(rId, "REJECT_SPEAKER", id, "", id.toString())
            }
        }
    }
    // A kick uses the same backend call as a reject, but broadcasts MOVE_TO_AUDIENCE with the
    // guest's name, so the guest returns to the audience.
    val onKickGuest: (Long, String) -> Unit = { id, name ->
        m.removeSpeaker(id)
        roomIdOrNull?.let { rId ->
            coroutineScope.launch(Dispatchers.IO) {
                rejectGuest(rId, id, jwtToken, sharedPrefs)
                chatWebSocketClient.sendLiveBroadcast(rId, "MOVE_TO_AUDIENCE", id, name, id.toString())
            }
        }
    }
    // muted is read before toggling, so the broadcast names the new state. A muted guest is
    // unmuted and USER_UNMUTED is sent. An id not in the speaker list reads as unmuted and gets
    // muted.
    val onToggleMuteGuest: (Long) -> Unit = { id ->
        val muted = m.activeSpeakers.find { it.userId == id }?.isMuted == true
        if (muted) m.unmuteSpeaker(id) else m.muteSpeaker(id)
        roomIdOrNull?.let { rId ->
            coroutineScope.launch(Dispatchers.IO) {
                chatWebSocketClient.sendLiveBroadcast(rId, if (muted) "USER_UNMUTED" else "USER_MUTED", id, "", id.toString())
            }
        }
    }
    // The pin always changes locally. It is broadcast only if the screen was live when this lambda
    // was built.
    val onPinProduct: (SellerProductItem) -> Unit = { p ->
        m.pinnedProduct.value = p
        if (isLive) coroutineScope.launch(Dispatchers.IO) { pinProductBroadcast(jwtToken, p, chatWebSocketClient, storeName, m.currentRoomId) }
    }

    // Every child is laid out right-to-left or left-to-right from isRtl, whatever the device
    // setting.
    CompositionLocalProvider(LocalLayoutDirection provides if (isRtl) LayoutDirection.Rtl else LayoutDirection.Ltr) {
        Box(modifier = Modifier.fillMaxSize().background(Color(0xFF0F172A))) {
            // The factory runs only when the view is created. It stores the new view in
            // openGlViewRef, so camera controls and the summary's preview restart use this view.
            AndroidView(
                modifier = Modifier.fillMaxSize(),
                factory = { ctx ->
                    OpenGlView(ctx).also { view ->
                        openGlViewRef.value = view
                        // An existing camera is reused. Otherwise a new RtmpCamera2 is bound to
                        // this view with a StudioConnectChecker, and stored for the controls and
                        // the go-live call.
                        val cam = rtmpCamera.value ?: RtmpCamera2(view, StudioConnectChecker()).also { rtmpCamera.value = it }
                        // A camera that is already previewing is left alone rather than started a
                        // second time.
                        if (!cam.isOnPreview) {
                            val facing = if (m.isFrontCamera.value) CameraHelper.Facing.FRONT else CameraHelper.Facing.BACK
                            // The preview size is fixed at 1280×720 here, and the facing follows
                            // the manager's isFrontCamera.
                            cam.startPreview(facing, 1280, 720, CameraHelper.getCameraOrientation(ctx))
                        }
                    }
                }
            )

            Column(modifier = Modifier.fillMaxSize().padding(12.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // When live, the studio is minimised before navigating back, and the broadcast
                    // is not ended here. When not live, the button only goes back.
                    TextButton(onClick = {
                        if (isLive) m.minimizeStudio(context)
                        onBack()
                    }) { Text(if (isRtl) "رجوع" else "Back", color = Color.White) }
                    Text(storeName, color = Color.White, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                    if (isLive) {
                        // The duration shows as minutes and zero-padded seconds. For example, 125
                        // s is shown as "2:05".
                        Text(
                            "🔴 LIVE · 👁 ${m.viewersCount.intValue} · ❤ ${m.likesCount.intValue} · ${m.liveDuration.intValue / 60}:${"%02d".format(m.liveDuration.intValue % 60)}",
                            color = Color.White, fontSize = 12.sp
                        )
                    }
                }
                Row(modifier = Modifier.weight(1f).fillMaxWidth()) {
                    // Chat of the room, newest last
                    LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth(), verticalArrangement = Arrangement.Bottom) {
                        // Only the newest 40 messages are listed. Each is destructured into name,
                        // text and colour, and Arrangement.Bottom keeps a short list against the
                        // input area.
                        items(m.chatMessages.takeLast(40)) { (name, text, color) ->
                            Text("$name: $text", color = color, fontSize = 12.sp)
                        }
                    }
                    // Each control's lambda is built from the manager's state and the shared
                    // camera and view holders. The mic, torch and clarity labels change with that
                    // state.
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        StudioControl(if (m.isMicMuted.value) "🔇" else "🎙️", SellerLiveStudioMicToggle(context, m.isMicMuted, rtmpCamera))
                        StudioControl("🔄", SellerLiveStudioSwitchCameraAction(context, m.isFrontCamera, rtmpCamera, manualRotation, openGlViewRef))
                        StudioControl(if (m.isTorchOn.value) "🔦" else "💡", SellerLiveStudioTorchToggle(m.isTorchOn, rtmpCamera))
                        StudioControl("🔍", SellerLiveStudioZoomCycle(context, m.currentZoom, rtmpCamera, zoomBadgeTimestamp))
                        StudioControl("↔️", SellerLiveStudioMirrorCameraAction(context, m.isMirrored, openGlViewRef, m.isFrontCamera))
                        StudioControl("⟳", SellerLiveStudioRotateCameraAction(context, manualRotation, openGlViewRef, m.isFrontCamera, rtmpCamera))
                        StudioControl(clarityMode.value.iconEmoji, SellerLiveStudioClarityClick(context, m.isBeautyEnabled, clarityMode))
                        StudioControl("🎵", SellerLiveStudioOpenMusicSheet(showMusicSheet))
                    }
                }
                // The badge shows while under 2000 ms have passed since zoomBadgeTimestamp, which
                // is handed to the zoom control. Moving the badge's slider sets the zoom through
                // the manager.
                if (System.currentTimeMillis() - zoomBadgeTimestamp.longValue < 2000) {
                    TikTokZoomBadgeContent(m.currentZoom.floatValue) { zoom -> m.setZoom(zoom) }
                }
                if (m.isFlashSaleActive.value) {
                    // The flash sale line shows the discount, the seconds left and the stock left
                    // out of the total, all read from the manager.
                    Text("⚡ -${m.flashSaleDiscount.intValue}% · ${m.flashSaleRemainingSeconds.intValue}s · ${m.flashSaleStockRemaining.intValue}/${m.flashSaleTotalStock.intValue}", color = GoldAccent, fontSize = 12.sp)
                }
                m.pinnedProduct.value?.let { Text("📌 ${it.name} · ${it.price}", color = GoldAccent, fontSize = 12.sp) }
                LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // The guests tab label carries the number of pending join requests, so it
                    // updates as requests arrive.
                    val tabs = listOf("products" to "🛍️", "guests" to "🎤 ${m.joinRequests.size}", "goal" to "🎯", "flash" to "⚡", "settings" to "⚙️")
                    items(tabs) { (key, label) ->
                        TextButton(onClick = { panel.value = if (panel.value == key) null else key }) { Text(label, color = Color.White) }
                    }
                    item { TextButton(onClick = { showRewardsSheet.value = true }) { Text("🎁", color = Color.White) } }
                }
                if (isLive) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        OutlinedTextField(value = chatInput.value, onValueChange = { chatInput.value = it }, modifier = Modifier.weight(1f), singleLine = true)
                        // Text is trimmed. Blank text, or no room id, sends nothing and keeps the
                        // input as it is. Otherwise the field is cleared before the background
                        // send.
                        TextButton(onClick = {
                            val text = chatInput.value.trim()
                            val rId = roomIdOrNull
                            if (text.isNotEmpty() && rId != null) {
                                chatInput.value = ""
                                coroutineScope.launch(Dispatchers.IO) { sendChatMessageBroadcast(chatWebSocketClient, rId, storeName, text) }
                            }
                        }) { Text(if (isRtl) "إرسال" else "Send", color = Color.White) }
                        // The room id is read on the main thread at tap time. performEndLive gets
                        // every holder it needs to reset, including isLoading and showSummary.
                        IconButton(onClick = {
                            isLoading.value = true
                            val closingRoomId = m.currentRoomId.value
                            coroutineScope.launch(Dispatchers.IO) {
                                performEndLive(
                                    closingRoomId, sharedPrefs, jwtToken, chatWebSocketClient, m.activeSpeakers, m.joinRequests,
                                    m.chatMessages, rtmpCamera, m.viewersCount, m.peakViewers, m.isLiveBroadcasting, isLoading,
                                    showSummary, m.currentRoomId
                                )
                            }
                        }, content = EndBroadcastIconLambda)
                    }
                } else {
                    // The title may be left empty. The placeholder only shows a default title
                    // built from the store name.
                    OutlinedTextField(
                        value = liveTitle.value, onValueChange = { liveTitle.value = it }, singleLine = true,
                        modifier = Modifier.fillMaxWidth(), placeholder = { Text("بث مباشر - $storeName") }
                    )
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        // The selected mode is drawn in the gold accent. The default matches the
                        // first entry.
                        items(listOf("تسوق مباشر", "ألعاب الهاتف المحمول", "دردشة صوتية")) { mode ->
                            TextButton(onClick = { selectedLiveMode.value = mode }) {
                                Text(mode, color = if (selectedLiveMode.value == mode) GoldAccent else Color.White, fontSize = 12.sp)
                            }
                        }
                    }
                    // isLoading is set on the main thread before the background start, which
                    // disables this button, so a second tap can't start another go-live.
                    Button(
                        onClick = {
                            isLoading.value = true
                            coroutineScope.launch(Dispatchers.IO) {
                                performGoLive(
                                    sharedPrefs, jwtToken, selectedLiveMode, liveTitle, storeName, m.pinnedProduct, isGoalActive,
                                    liveGoalTarget, liveGoalType, liveGoalRewardText, streamResolution, isCommentsAllowed,
                                    isAutoSaveLiveOn, context, m.activeSpeakers, m.joinRequests, m.chatMessages, coroutineScope,
                                    m.currentRoomId, rtmpCamera, m.isFrontCamera, m.viewersCount, m.peakViewers, openGlViewRef,
                                    chatWebSocketClient, isLoading
                                )
                            }
                        },
                        enabled = !isLoading.value,
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFEF4444))
                    ) { Text(if (isLoading.value) "..." else "ابدأ البث المباشر 🔴", fontWeight = FontWeight.Bold) }
                }
            }

            // The open tab's key chooses the panel. The panel's close button and the same tab both
            // clear it.
            panel.value?.let { key ->
                StudioPanel(onClose = { panel.value = null }) {
                    when (key) {
                        "products" -> LazyColumn(modifier = Modifier.heightIn(max = 360.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            // SellerStudioProductBagSheetItems returns a LazyListScope extension,
                            // which is invoked with this list's scope. The add-product entry
                            // follows it.
                            SellerStudioProductBagSheetItems(products, m.pinnedProduct.value, onPinProduct, isRtl, isLive)(this)
                            item { TextButton(onClick = onNavigateToUploadProduct) { Text("+ إضافة منتج", color = GoldAccent) } }
                        }
                        "guests" -> {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text("استقبال طلبات القست", color = Color.White, modifier = Modifier.weight(1f))
                                // The switch shows the manager's flag and only reports changes to
                                // onCoHostInvitesToggled, so the shown state changes only if that
                                // call updates the flag.
                                Switch(checked = m.isCoHostInvitesOpen.value, onCheckedChange = { checked ->
                                    onCoHostInvitesToggled(checked, m.currentRoomId.value, chatWebSocketClient, storeName, context)
                                })
                            }
                            SpeakerSwitchRowContent(context)()
                            // Active guests and pending join requests share one list capped at 300
                            // dp, with the guests first.
                            LazyColumn(modifier = Modifier.heightIn(max = 300.dp)) {
                                GuestListContent(m.activeSpeakers, onToggleMuteGuest, onKickGuest)(this)
                                joinRequestsList(m.joinRequests, onRejectGuest, onAcceptGuest).invoke(this)
                            }
                            // The moderation row appears only while a guest is selected. Its
                            // actions read the room id at composition.
                            m.selectedGuestForModeration.value?.let { guest ->
                                val roomId = m.currentRoomId.value
                                Text(guest.userName, color = GoldAccent, fontWeight = FontWeight.Bold)
                                LazyRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                                    item { TextButton(onClick = PromoteGuestAction(guest, roomId, coroutineScope, context, m.activeSpeakers, chatWebSocketClient)) { Text("👑", color = Color.White) } }
                                    item { TextButton(onClick = ToggleGuestCameraAction(guest, roomId, coroutineScope, m.activeSpeakers, context, chatWebSocketClient)) { Text("📷", color = Color.White) } }
                                    item { TextButton(onClick = ToggleMuteGuestAction(onToggleMuteGuest, guest, m.activeSpeakers)) { Text(if (guest.isMuted) "🔈" else "🔇", color = Color.White) } }
                                    item { TextButton(onClick = KickGuestAction(onKickGuest, guest)) { Text("🚪", color = Color.White) } }
                                    // One button for each seat, 1 to 4, each moving the selected
                                    // guest to that seat.
                                    items((1..4).toList()) { seat -> TextButton(onClick = MoveSpeakerToSeatAction(guest, seat, context)) { Text("🪑$seat", color = Color.White) } }
                                    item { TextButton(onClick = clearModerationGuest) { Text("✕", color = Color.White) } }
                                }
                            }
                        }
                        "goal" -> {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text("هدف البث", color = Color.White, modifier = Modifier.weight(1f))
                                Switch(checked = isGoalActive.value, onCheckedChange = { isGoalActive.value = it })
                            }
                            LazyRow {
                                items(listOf("LIKES", "ORDERS", "VIEWERS")) { type ->
                                    TextButton(onClick = { liveGoalType.value = type }) { Text(type, color = if (liveGoalType.value == type) GoldAccent else Color.White) }
                                }
                            }
                            // Input that doesn't parse as an integer is ignored. Typing "12a" or
                            // clearing the field keeps the previous target.
                            OutlinedTextField(value = liveGoalTarget.intValue.toString(), onValueChange = { v -> v.toIntOrNull()?.let { liveGoalTarget.intValue = it } }, singleLine = true)
                            OutlinedTextField(value = liveGoalRewardText.value, onValueChange = { liveGoalRewardText.value = it }, singleLine = true, placeholder = { Text("المكافأة") })
                            // The goal becomes active locally even without a room, and the panel
                            // closes at once without waiting for the save. A failed save shows a
                            // toast switched to the main thread.
                            Button(onClick = {
                                isGoalActive.value = true
                                val rId = roomIdOrNull
                                if (rId != null) coroutineScope.launch(Dispatchers.IO) {
                                    if (!updateLiveGoal(rId, sharedPrefs, jwtToken, chatWebSocketClient, storeName, liveGoalType, liveGoalTarget, liveGoalRewardText)) {
                                        withContext(Dispatchers.Main) { Toast.makeText(context, "تعذر حفظ الهدف", Toast.LENGTH_SHORT).show() }
                                    }
                                }
                                panel.value = null
                            }) { Text("حفظ الهدف") }
                        }
                        "flash" -> {
                            if (m.isFlashSaleActive.value) {
                                Button(onClick = SellerLiveStudioFlashSaleStop(context, m.currentRoomId, coroutineScope, chatWebSocketClient, storeName)) { Text("إنهاء العرض الخاطف ⏹️") }
                            } else {
                                LazyRow {
                                    items(listOf(10, 20, 30, 50)) { d ->
                                        TextButton(onClick = { m.flashSaleDiscount.intValue = d }) { Text("-$d%", color = if (m.flashSaleDiscount.intValue == d) GoldAccent else Color.White) }
                                    }
                                }
                                // The discount is read once, so the local start and the broadcast
                                // get the same figures as well as the same literals. The broadcast
                                // happens only when a room id exists.
                                Button(onClick = {
                                    val discount = m.flashSaleDiscount.intValue
                                    m.startFlashSale(null, discount, 180, 10)
                                    roomIdOrNull?.let { rId ->
                                        coroutineScope.launch(Dispatchers.IO) { sendFlashSaleBroadcast(discount, 180, 10, chatWebSocketClient, rId, m.pinnedProduct) }
                                    }
                                }) { Text("ابدأ العرض الخاطف ⚡") }
                            }
                        }
                        "settings" -> {
                            // Both switches write straight into the remembered flags. Nothing
                            // reaches the backend until the save button below is pressed.
                            StudioSwitchRow("السماح بالتعليقات", isCommentsAllowed)
                            StudioSwitchRow("حفظ البث تلقائياً", isAutoSaveLiveOn)
                            LazyRow {
                                items(listOf("540p", "720p", "1080p")) { r ->
                                    TextButton(onClick = { streamResolution.value = r }) { Text(r, color = if (streamResolution.value == r) GoldAccent else Color.White) }
                                }
                            }
                            // Settings are sent only when a room id exists. The panel closes at
                            // once, and a failed sync shows a toast on the main thread.
                            Button(onClick = {
                                val rId = roomIdOrNull
                                if (rId != null) coroutineScope.launch(Dispatchers.IO) {
                                    if (!syncSettingsToBackend(rId, sharedPrefs, jwtToken, streamResolution, isCommentsAllowed, isAutoSaveLiveOn)) {
                                        withContext(Dispatchers.Main) { Toast.makeText(context, "تعذر حفظ الإعدادات", Toast.LENGTH_SHORT).show() }
                                    }
                                }
                                panel.value = null
                            }) { Text("حفظ") }
                        }
                    }
                }
            }

            if (showRewardsSheet.value) {
                // Each like is worth 1 point and each order 10, so 50 likes and 3 orders give 80
                // points.
                val points = m.likesCount.intValue + m.ordersCountState.intValue * 10
                StudioPanel(onClose = { showRewardsSheet.value = false }) {
                    Text("🎁 $points نقطة", color = GoldAccent, fontWeight = FontWeight.Bold)
                    // Claiming is disabled at 0 points. claimLiveRewards gets the sheet flag along
                    // with the room holder and context.
                    Button(enabled = points > 0, onClick = {
                        coroutineScope.launch(Dispatchers.IO) { claimLiveRewards(sharedPrefs, jwtToken, points, m.currentRoomId, context, showRewardsSheet) }
                    }) { Text("تحويل النقاط إلى المحفظة") }
                }
            }

            if (showMusicSheet.value) {
                // The player is read at composition, and the loaded, playing and paused flags are
                // worked out from it. All callbacks act on this instance.
                val player = customMediaPlayer.value
                StudioPanel(onClose = { showMusicSheet.value = false }) {
                    SellerStudioMusicSheetContent(
                        isCustomAudioLoaded = player != null,
                        isCustomAudioPlaying = player?.isPlaying == true,
                        isCustomAudioPaused = player != null && !player.isPlaying,
                        customAudioName = customAudioName.value,
                        onPlayPauseCustomAudio = { player?.let { if (it.isPlaying) it.pause() else it.start() } },
                        onPickSong = { pickSong.launch("audio/*") },
                        onStopCustomAudio = {
                            player?.release()
                            customMediaPlayer.value = null
                            customAudioName.value = null
                        },
                        bgmVolume = 1f,
                        onBgmVolumeChange = { v -> player?.setVolume(v, v) }
                    )()
                }
            }

            if (showSummary.value) {
                // Closing the summary restarts the camera preview on the current GL view, with the
                // manager's facing, at the same 1280×720 size.
                StudioPanel(onClose = {
                    showSummary.value = false
                    openGlViewRef.value?.let { view ->
                        rtmpCamera.value?.startPreview(
                            if (m.isFrontCamera.value) CameraHelper.Facing.FRONT else CameraHelper.Facing.BACK,
                            1280, 720, CameraHelper.getCameraOrientation(view.context)
                        )
                    }
                }) {
                    Text("انتهى البث ✨", color = Color.White, fontWeight = FontWeight.Bold)
                    Text(
                        "⏱ ${m.liveDuration.intValue / 60} د · ❤ ${m.likesCount.intValue} · 🛍️ ${m.ordersCountState.intValue} · ${m.totalSalesAmount.doubleValue}",
                        color = Color.White
                    )
                }
            }
        }
    }
}

/**
 * The studio's accept of a join request: the guest becomes a speaker of the room in the backend,
 * and the room's viewers hear of it as the viewers' own promotion says it.
 */
internal fun acceptJoinRequest(
    rId: Long,
    guestUserId: Long,
    guestName: String,
    wantsVideo: Boolean,
    jwtToken: String?,
    sharedPrefs: SharedPreferences,
    chatWebSocketClient: ChatWebSocketClient
) {
    // The backend accept runs before the broadcast, on the caller's thread. For guest 42 wanting
    // video the payload is {"targetUserId":42,"wantsVideo":true}.
    acceptGuest(rId, guestUserId, jwtToken, sharedPrefs)
    chatWebSocketClient.sendLiveBroadcast(
        rId, "PROMOTE_TO_SPEAKER", guestUserId, guestName, "{\"targetUserId\":$guestUserId,\"wantsVideo\":$wantsVideo}"
    )
}

/** The stream counts as live once the encoder has connected, and no longer once it drops. */
internal class StudioConnectChecker : ConnectCheckerRtmp {
    override fun onConnectionSuccessRtmp() {
        // This shared flag drives isLive on this screen and the floating badge elsewhere.
        SellerLiveStudioManager.isLiveBroadcasting.value = true
    }

    override fun onDisconnectRtmp() {
        SellerLiveStudioManager.isLiveBroadcasting.value = false
    }
}

/**
 * Every camera and studio toggle uses this button, with an emoji label at 18 sp.
 */
@Composable
private fun StudioControl(label: String, onClick: () -> Unit) {
    TextButton(onClick = onClick) { Text(label, fontSize = 18.sp, color = Color.White) }
}

@Composable
private fun StudioSwitchRow(label: String, state: MutableState<Boolean>) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = Color.White, modifier = Modifier.weight(1f))
        Switch(checked = state.value, onCheckedChange = { state.value = it })
    }
}

@Composable
private fun StudioPanel(onClose: () -> Unit, content: @Composable () -> Unit) {
    // Each panel is a full-size box anchored at the bottom. Panels drawn later in the screen's Box
    // sit over earlier ones, so the summary covers any open tab panel.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp), color = Color(0xFF111827)) {
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                TextButton(onClick = onClose) { Text("✕", color = Color.White) }
                content()
            }
        }
    }
}
