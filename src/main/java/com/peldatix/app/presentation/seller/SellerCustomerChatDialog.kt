/*
 * Runs a two-party chat inside a dialog and holds the network and voice-recording helpers it
 * calls. The composable resolves customer and seller ids from isSellerMode and the stored user id,
 * keeps all UI state in remembered holders and passes them to the header, the body and the confirm
 * dialogs. On entry it connects the shared socket when needed and sets up the session on IO; once
 * activeSessionId is known, call signals are collected and a cleanup effect is tied to that
 * session. Sending adds an optimistic SENDING entry that reconcileIncomingMessage later swaps for
 * the server copy.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.peldatix.app.core.network.CallingStateManager
import com.peldatix.app.data.remote.ChatWebSocketClient
import com.peldatix.app.domain.model.ChatSignal
import com.peldatix.app.presentation.support.startVoiceRecorder
import dagger.hilt.android.EntryPointAccessors
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Base of the upload, session-history, block-status, block and unblock requests in this file.
 */
private const val CHAT_API = "https://api.marketplace.example/api/v1/chat"

/**
 * The buyer↔seller (and buyer↔buyer) chat dialog: header with calls and the block menu, the
 * message list, quick replies, attachments and voice notes. The customer side is the signed-in
 * user unless isSellerMode; sellerId is the other party's user id.
 */
@Composable
fun SellerCustomerChatDialog(
    customerName: String,
    customerAvatar: String? = null,
    contextProductName: String? = null,
    contextProductPrice: Double? = null,
    contextProductImage: String? = null,
    isFullScreen: Boolean = false,
    onDismiss: () -> Unit,
    onNavigateToProduct: (String) -> Unit = {},
    sessionId: Long? = null,
    customerId: Long? = null,
    sellerId: Long? = null,
    contextProductId: Long? = null,
    isSellerMode: Boolean = false
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val sharedPrefs = remember { context.getSharedPreferences("peldatix_prefs", Context.MODE_PRIVATE) }
    // May be null; each request below adds the Authorization header only when the token is
    // non-blank.
    val jwtToken = remember { sharedPrefs.getString("jwt_token", null) }
    val myUserId = remember { sharedPrefs.getLong("user_id", -1L) }
    // In seller mode the signed-in user is the seller, so a missing customerId falls to 0;
    // otherwise the signed-in user is the customer. Example: a buyer with myUserId 42 and
    // customerId null resolves to 42, while seller mode with customerId null resolves to 0.
    val effectiveCustomerId = if (isSellerMode) customerId ?: 0L else customerId ?: myUserId
    // Seller mode fills a missing sellerId with the own id; customer mode leaves it null when none
    // is given.
    val effectiveSellerId = if (isSellerMode) sellerId ?: myUserId else sellerId
    // Stands in as the other party's id wherever effectiveSellerId is null, falling back to 1.
    val targetPartyFallbackId = effectiveSellerId ?: 1L
    val chatWsClient = remember {
        EntryPointAccessors.fromApplication(context.applicationContext, ChatDialogEntryPoint::class.java).chatWebSocketClient()
    }

    val messages = remember { mutableStateListOf<LiveInstantMessage>() }
    val listState = rememberLazyListState()
    // Zero, negative or missing session ids all count as no session yet. This holder is handed to
    // the setup and send helpers, and any change to it restarts the two effects keyed on it.
    val activeSessionId = remember { mutableStateOf(sessionId?.takeIf { it > 0L }) }
    val isConversationBlocked = remember { mutableStateOf(false) }
    val blockedByUserId = remember { mutableStateOf<Long?>(null) }
    val isOtherPartyTyping = remember { mutableStateOf(false) }
    val inputMessage = remember { mutableStateOf("") }
    val incomingCallSignal = remember { mutableStateOf<ChatSignal?>(null) }
    val activeCallState = remember { mutableStateOf<ChatCallState?>(null) }
    val activeCallType = remember { mutableStateOf<String?>(null) }
    val showMoreMenu = remember { mutableStateOf(false) }
    val showBlockConfirmDialog = remember { mutableStateOf(false) }
    val showUnblockConfirmDialog = remember { mutableStateOf(false) }
    val showOrderConfirmDialog = remember { mutableStateOf(false) }
    val isPlacingOrder = remember { mutableStateOf(false) }
    val showAttachmentSheet = remember { mutableStateOf(false) }
    val playingMessageId = remember { mutableStateOf<String?>(null) }
    val isAudioPlaying = remember { mutableStateOf(false) }
    val playbackProgress = remember { mutableStateOf(0f) }
    val playbackCurrentSeconds = remember { mutableStateOf(0) }
    val audioPlaybackSpeed = remember { mutableStateOf(1f) }
    val mediaPlayerInstance = remember { mutableStateOf<MediaPlayer?>(null) }
    val fullImagePreviewUrl = remember { mutableStateOf<String?>(null) }
    val selectedReactionMessageId = remember { mutableStateOf<String?>(null) }
    val cameraCaptureFile = remember { mutableStateOf<File?>(null) }
    val isRecordingAudio = remember { mutableStateOf(false) }
    val isRecordingPaused = remember { mutableStateOf(false) }
    val recordingTimer = remember { mutableStateOf(0) }
    val liveRecordingAmplitudes = remember { mutableStateListOf<Float>() }
    val mediaRecorder = remember { mutableStateOf<MediaRecorder?>(null) }
    val currentAudioFile = remember { mutableStateOf<File?>(null) }
    // Keyed on isSellerMode, so the suggestion list is rebuilt when the mode changes; each mode
    // has its own fixed three entries.
    val quickReplies = remember(isSellerMode) {
        if (isSellerMode) listOf("مرحباً! كيف أقدر أساعدك؟", "المنتج متوفر ✅", "سيتم الشحن اليوم 🚚")
        else listOf("هل المنتج متوفر؟", "كم مدة التوصيل؟", "هل يوجد خصم؟")
    }

    // Rebuilt on every recomposition with the current ids and holders; it only feeds the full-size
    // camera result below.
    val sendArgs = SendArgs(isSellerMode, myUserId, effectiveCustomerId, messages, coroutineScope, inputMessage, listState,
        effectiveSellerId, contextProductId, jwtToken, activeSessionId, context, targetPartyFallbackId, isConversationBlocked)
    // The target file was stored in cameraCaptureFile before launch. A cancelled capture (ok
    // false) or a missing file sends nothing.
    val takePictureLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { ok ->
        val file = cameraCaptureFile.value
        if (ok && file != null) sendArgs.send("📷 صورة ملتقطة بالكاميرا", localImagePath = file.absolutePath)
    }
    // Fallback path that returns only a bitmap. The bitmap is written as a JPEG at quality 85 into
    // the cache so it can be sent like any other file.
    val cameraPreviewLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap: Bitmap? ->
        if (bitmap != null) {
            val file = File(context.cacheDir, "chat_camera_${System.currentTimeMillis()}.jpg")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 85, it) }
            cameraPreviewSendMessage(file, isSellerMode, myUserId, effectiveCustomerId, messages, coroutineScope, inputMessage, listState,
                effectiveSellerId, contextProductId, jwtToken, activeSessionId, context, targetPartyFallbackId, isConversationBlocked)
        }
    }
    // A granted permission opens the preview camera, not the full-size capture path.
    val cameraPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) cameraPreviewLauncher.launch(null)
    }
    // A cancelled picker yields null and nothing is sent; the copy and send run in the dialog's
    // coroutine scope.
    val galleryLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) coroutineScope.launch {
            sendGalleryImage(context, uri, isSellerMode, myUserId, effectiveCustomerId, messages, coroutineScope, inputMessage, listState,
                effectiveSellerId, contextProductId, jwtToken, activeSessionId, targetPartyFallbackId, isConversationBlocked)
        }
    }
    // The result is ignored; nothing here starts recording.
    val micPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {}

    // Session, history and live updates; the socket is shared with calls and live rooms.
    LaunchedEffect(Unit) {
        // Raised before any network work, so the flag is already set while the session is still
        // loading.
        CallingStateManager.isChatActive = true
        // Connects only when the shared client reports it is not connected, so reopening the chat
        // reuses the existing socket.
        if (!chatWsClient.connectionState.value) chatWsClient.connect("wss://chat.example/ws/chat/websocket", jwtToken)
        // The setup does blocking work, so it runs on IO, and this effect resumes only after it
        // returns.
        withContext(Dispatchers.IO) {
            sellerCustomerChatSessionSetup(
                effectiveSellerId, contextProductId, effectiveCustomerId, jwtToken, myUserId, isSellerMode, targetPartyFallbackId,
                chatWsClient, activeSessionId, isConversationBlocked, blockedByUserId, customerName, coroutineScope, messages,
                listState, contextProductName, contextProductPrice, contextProductImage.orEmpty()
            )
        }
        // Read after setup so it reflects any session id the setup filled in; a null id stays null
        // rather than becoming a string.
        CallingStateManager.activeChatSessionId = activeSessionId.value?.toString()
    }
    // Calls of this session: ringing, accepted, rejected or ended by the other side.
    LaunchedEffect(activeSessionId.value) {
        // Without a session there is nothing to match signals against. The effect simply ends and
        // restarts when the id is set.
        val sid = activeSessionId.value ?: return@LaunchedEffect
        // collect suspends while the flow emits, and the effect is cancelled when the session id
        // changes or the dialog leaves composition.
        chatWsClient.signals.collect(
            CallSignalCollector(sid, isSellerMode, myUserId, effectiveSellerId, effectiveCustomerId, context, incomingCallSignal, activeCallState)
        )
    }
    // Keyed on the session id, so on a change the previous effect's dispose runs before a new
    // cleanup is created for the new id.
    DisposableEffect(activeSessionId.value) {
        CallCleanupEffect(activeSessionId.value, chatWsClient, isSellerMode, myUserId, effectiveSellerId, effectiveCustomerId, context,
            mediaPlayerInstance, mediaRecorder, activeCallState, incomingCallSignal)
    }
    DisposableEffect(Unit) { SellerCustomerChatDisposable() }

    // Full-screen mode turns off the platform default width so the dialog can span the screen.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = !isFullScreen)
    ) {
        Scaffold(
            topBar = {
                ChatDialogSurface(
                    onDismiss, customerAvatar, customerName, isOtherPartyTyping, context, isSellerMode, effectiveCustomerId,
                    targetPartyFallbackId, myUserId, effectiveSellerId, coroutineScope, isConversationBlocked, activeSessionId,
                    activeCallType, activeCallState, chatWsClient, showMoreMenu, showBlockConfirmDialog, showUnblockConfirmDialog
                )
            },
            containerColor = WhatsAppDarkBg
        ) { paddingValues ->
            SellerCustomerChatDialogPaddingContent(
                contextProductName, sharedPrefs, contextProductPrice, isConversationBlocked, myUserId, blockedByUserId,
                showUnblockConfirmDialog, incomingCallSignal, activeCallState, customerName, coroutineScope, isSellerMode,
                effectiveSellerId, effectiveCustomerId, chatWsClient, activeSessionId, activeCallType, contextProductImage,
                onNavigateToProduct, showOrderConfirmDialog, listState, messages, playingMessageId, isAudioPlaying, playbackProgress,
                playbackCurrentSeconds, audioPlaybackSpeed, mediaPlayerInstance, context, fullImagePreviewUrl, LocalHapticFeedback.current,
                selectedReactionMessageId, LocalClipboardManager.current, isOtherPartyTyping, quickReplies, inputMessage, contextProductId,
                jwtToken, targetPartyFallbackId, showAttachmentSheet, cameraPermissionLauncher, takePictureLauncher, cameraPreviewLauncher,
                cameraCaptureFile, galleryLauncher, isRecordingAudio, isRecordingPaused, recordingTimer, liveRecordingAmplitudes,
                mediaRecorder, currentAudioFile, micPermissionLauncher
            ).Content(paddingValues)
        }

        // The confirm dialogs are drawn after the Scaffold inside the same Dialog, so they appear
        // above the chat.
        if (showBlockConfirmDialog.value) {
            AlertDialog(
                onDismissRequest = SellerBlockDismissAction(showBlockConfirmDialog),
                title = { Text("حظر المحادثة؟") },
                confirmButton = {
                    TextButton(onClick = SellerBlockConfirmAction(coroutineScope, showBlockConfirmDialog, isSellerMode, effectiveCustomerId,
                        targetPartyFallbackId, myUserId, jwtToken, context, isConversationBlocked, blockedByUserId)) { Text("حظر") }
                },
                dismissButton = { TextButton(onClick = SellerBlockDismissAction(showBlockConfirmDialog)) { Text("إلغاء") } }
            )
        }
        if (showUnblockConfirmDialog.value) {
            AlertDialog(
                onDismissRequest = SellerUnblockDismissAction(showUnblockConfirmDialog),
                title = { Text("إلغاء الحظر؟") },
                confirmButton = {
                    TextButton(onClick = SellerUnblockConfirmAction(coroutineScope, showUnblockConfirmDialog, isSellerMode, effectiveCustomerId,
                        targetPartyFallbackId, myUserId, jwtToken, context, isConversationBlocked, blockedByUserId)) { Text("إلغاء الحظر") }
                },
                dismissButton = { TextButton(onClick = SellerUnblockDismissAction(showUnblockConfirmDialog)) { Text("إلغاء") } }
            )
        }
        // The confirm button is disabled through isPlacingOrder and also returns early on the
        // flag. A second tap before recomposition therefore cannot start a second order;
        // placeOrder receives the holders it needs to reset.
        if (showOrderConfirmDialog.value) {
            AlertDialog(
                onDismissRequest = { setShowOrderConfirmDialog(showOrderConfirmDialog, false) },
                title = { Text(contextProductName.orEmpty()) },
                confirmButton = {
                    TextButton(enabled = !isPlacingOrder.value, onClick = {
                        if (isPlacingOrder.value) return@TextButton
                        setIsPlacingOrder(isPlacingOrder, true)
                        coroutineScope.launch(Dispatchers.IO) {
                            // Uses the stored display_currency, with SAR when the key is missing
                            // or holds null.
                            placeOrder(jwtToken, myUserId, sharedPrefs.getString("display_currency", "SAR") ?: "SAR", targetPartyFallbackId,
                                activeSessionId, contextProductId, contextProductPrice, context, isPlacingOrder, showOrderConfirmDialog,
                                isSellerMode, effectiveCustomerId, messages, coroutineScope, inputMessage, listState, effectiveSellerId,
                                isConversationBlocked)
                        }
                    }) { Text("تأكيد الطلب") }
                },
                dismissButton = { TextButton(onClick = { setShowOrderConfirmDialog(showOrderConfirmDialog, false) }) { Text("إلغاء") } }
            )
        }
    }
}

// The fixed arguments of sendMessage for the dialog's own launchers.
private class SendArgs(
    val isSellerMode: Boolean, val myUserId: Long, val effectiveCustomerId: Long, val messages: SnapshotStateList<LiveInstantMessage>,
    val coroutineScope: CoroutineScope, val inputMessage: MutableState<String>, val listState: LazyListState, val effectiveSellerId: Long?,
    val contextProductId: Long?, val jwtToken: String?, val activeSessionId: MutableState<Long?>, val context: Context,
    val targetPartyFallbackId: Long, val isConversationBlocked: MutableState<Boolean>
) {
    /**
     * Passes message explicitly, so sendMessage clears the input only when this caption equals the
     * text currently typed.
     */
    fun send(message: String, localImagePath: String? = null) = sendMessage(
        isSellerMode, myUserId, effectiveCustomerId, messages, coroutineScope, inputMessage, listState, effectiveSellerId,
        contextProductId, jwtToken, activeSessionId, context, targetPartyFallbackId, isConversationBlocked, message,
        localImagePath = localImagePath
    )
}

/**
 * Plain setters over the dialog flags, used where a callback needs to change one.
 */
internal fun setShowBlockConfirmDialog(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setShowUnblockConfirmDialog(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setShowOrderConfirmDialog(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setIsPlacingOrder(state: MutableState<Boolean>, value: Boolean) { state.value = value }

/**
 * Adds the message at once (SENDING) and posts it in the background; the text typed in the input
 * is cleared when it is what is sent. Nothing goes out while the conversation is blocked.
 */
fun sendMessage(
    isSellerMode: Boolean,
    myUserId: Long,
    effectiveCustomerId: Long,
    messages: SnapshotStateList<LiveInstantMessage>,
    coroutineScope: CoroutineScope,
    inputMessage: MutableState<String>,
    listState: LazyListState,
    effectiveSellerId: Long?,
    contextProductId: Long?,
    jwtToken: String?,
    activeSessionId: MutableState<Long?>,
    context: Context,
    targetPartyFallbackId: Long,
    isConversationBlocked: MutableState<Boolean>,
    message: String = inputMessage.value,
    isVoice: Boolean = false,
    localAudioPath: String? = null,
    voiceDuration: String? = null,
    localImagePath: String? = null,
    localVideoPath: String? = null,
    isVideo: Boolean = false
) {
    // The trimmed text is what gets shown and posted; the untrimmed message is still the one
    // compared with the input below.
    val text = message.trim()
    // Blank text is allowed when a voice, image or video path is present, so media can go out with
    // no caption.
    if (text.isEmpty() && localAudioPath == null && localImagePath == null && localVideoPath == null) return
    // Checked after the empty test, so a blank tap shows no toast even while blocked.
    if (isConversationBlocked.value) {
        Toast.makeText(context, "تعذر إرسال الرسالة: المحادثة محظورة", Toast.LENGTH_SHORT).show()
        return
    }
    // The temp id serves as both id and clientTempId; reconcileIncomingMessage keeps clientTempId
    // when the server copy replaces this entry.
    val tempId = "temp_${UUID.randomUUID()}"
    messages.add(
        LiveInstantMessage(
            id = tempId, clientTempId = tempId, senderId = myUserId, senderName = "", isFromMe = true, text = text,
            status = MessageDeliveryStatus.SENDING, isVoiceNote = isVoice, voiceDuration = voiceDuration ?: "0:00",
            audioFilePath = localAudioPath, attachedImageUrl = localImagePath, attachedVideoUrl = localVideoPath, isVideo = isVideo
        )
    )
    // Compares the raw message, not the trimmed text. With the default argument the two are equal
    // and the input is cleared, while a launcher send with its own caption leaves a typed draft in
    // place.
    if (message == inputMessage.value) inputMessage.value = ""
    // messages.size - 1 is read when the coroutine runs, after the add above, so it points at the
    // new entry.
    coroutineScope.launch { listState.animateScrollToItem(messages.size - 1) }
    // The post runs on IO and carries tempId so the helper can find this optimistic entry again.
    coroutineScope.launch(Dispatchers.IO) {
        sellerCustomerChatDialogSendMessage(
            effectiveSellerId, contextProductId, effectiveCustomerId, jwtToken, myUserId, text, isVoice, localAudioPath,
            localImagePath, isVideo, localVideoPath, activeSessionId, messages, context, tempId, isSellerMode,
            targetPartyFallbackId, isConversationBlocked
        )
    }
}

/** Uploads a chat attachment (POST chat/upload, multipart "file"); the stored URL, or null. */
fun uploadFile(jwtToken: String?, file: File): String? = try {
    // The file is sent as application/octet-stream under the form field name file.
    val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        .addFormDataPart("file", file.name, file.asRequestBody("application/octet-stream".toMediaTypeOrNull()))
        .build()
    val request = Request.Builder().url("$CHAT_API/upload").post(body)
        .apply { if (!jwtToken.isNullOrBlank()) header("Authorization", "Bearer $jwtToken") }
        .build()
    // use closes the response. Any non-2xx status, a blank data field or any exception all yield
    // null.
    OkHttpClient().newCall(request).execute().use { response ->
        if (response.isSuccessful) org.json.JSONObject(response.body?.string().orEmpty()).optString("data").takeIf { it.isNotBlank() } else null
    }
} catch (e: Exception) {
    null
}

/**
 * Puts a server message into the list: the own message sent earlier (same id or client temp id)
 * is replaced, a known one is skipped, a new one appended.
 */
suspend fun reconcileIncomingMessage(
    messages: SnapshotStateList<LiveInstantMessage>,
    listState: LazyListState,
    coroutineScope: CoroutineScope,
    liveMsg: LiveInstantMessage,
    scrollToEnd: Boolean = true
) {
    // Matches by server id first, else by the first own SENDING entry with the same text. Example:
    // sending hi twice leaves two SENDING entries; the first echo replaces the first and the
    // second echo the second.
    val idx = messages.indexOfFirst {
        it.id == liveMsg.id || (it.isFromMe && liveMsg.isFromMe && it.status == MessageDeliveryStatus.SENDING && it.text == liveMsg.text)
    }
    if (idx != -1) {
        // Keeps the local clientTempId, so a later copy carrying the temp id as its id is still
        // seen as known.
        messages[idx] = liveMsg.copy(clientTempId = messages[idx].clientTempId)
    } else if (messages.none { it.id == liveMsg.id || it.clientTempId == liveMsg.id }) {
        messages.add(liveMsg)
        // Only appended messages scroll the list; replacements keep the current position.
        if (scrollToEnd) coroutineScope.launch { listState.animateScrollToItem(messages.size - 1) }
    }
}

/** The session's history (GET chat/sessions/{id}/messages) as list entries, oldest first. */
fun fetchMessagesFromServer(
    jwtToken: String?,
    myUserId: Long,
    isSellerMode: Boolean,
    effectiveCustomerId: Long,
    customerName: String,
    contextProductName: String?,
    contextProductPrice: Double?,
    contextProductImage: String?,
    sessionId: Long
): List<LiveInstantMessage> = try {
    // Blocking HttpURLConnection with 4-second connect and read limits, so it needs a background
    // thread.
    val conn = java.net.URL("$CHAT_API/sessions/$sessionId/messages").openConnection() as java.net.HttpURLConnection
    if (!jwtToken.isNullOrBlank()) conn.setRequestProperty("Authorization", "Bearer $jwtToken")
    conn.connectTimeout = 4000
    conn.readTimeout = 4000
    // A non-2xx status yields an empty history rather than an error.
    if (conn.responseCode !in 200..299) emptyList() else {
        val data = org.json.JSONObject(conn.inputStream.bufferedReader().use { it.readText() }).optJSONArray("data")
        (0 until (data?.length() ?: 0)).map { i ->
            val m = data!!.getJSONObject(i)
            // optLong returns 0 when senderId is absent, which matches no real user id.
            val senderId = m.optLong("senderId")
            val senderType = m.optString("senderType")
            val content = m.optString("content")
            // In seller mode any seller-typed message also counts as own; customer mode compares
            // only with the resolved customer id.
            val mine = if (isSellerMode) senderType == "seller" || senderId == myUserId else senderId == effectiveCustomerId
            // Media content has the form [kind] path. The part after the first "] " becomes the
            // path, or null when content does not start with "[". Example: "[image] a.jpg" gives
            // a.jpg.
            val media = content.substringAfter("] ", "").takeIf { content.startsWith("[") }
            // text keeps the raw content including the prefix. The read flag maps to READ;
            // anything else maps to DELIVERED.
            LiveInstantMessage(
                id = m.optString("id"), senderId = senderId, senderName = if (mine) "" else customerName, isFromMe = mine,
                text = content, timestamp = formatChatTimestamp(m.optString("timestamp")),
                status = if (m.optBoolean("isRead")) MessageDeliveryStatus.READ else MessageDeliveryStatus.DELIVERED,
                isVoiceNote = content.startsWith("[audio]"), audioFilePath = media.takeIf { content.startsWith("[audio]") },
                attachedImageUrl = media.takeIf { content.startsWith("[image]") },
                attachedVideoUrl = media.takeIf { content.startsWith("[video]") }, isVideo = content.startsWith("[video]")
            )
        }
    }
} catch (e: Exception) {
    emptyList()
}

/** "hh:mm a" of an ISO-8601 server time; other text is returned as it is. */
fun formatChatTimestamp(timestamp: String?): String {
    // Null or blank input yields an empty string.
    if (timestamp.isNullOrBlank()) return ""
    return try {
        // Any value Instant.parse rejects, such as a time without a zone, falls to the catch and
        // is returned unchanged.
        val instant = java.time.Instant.parse(timestamp)
        // Formatted in the device's default time zone and locale as a 12-hour time with AM/PM.
        java.text.SimpleDateFormat("hh:mm a", java.util.Locale.getDefault()).format(java.util.Date.from(instant))
    } catch (e: Exception) {
        timestamp
    }
}

/** Reads whether the conversation with targetPartyId is blocked, and by whom (GET chat/block-status). */
suspend fun checkBlockStatus(
    myUserId: Long,
    jwtToken: String?,
    isConversationBlocked: MutableState<Boolean>,
    blockedByUserId: MutableState<Long?>,
    targetPartyId: Long
) {
    try {
        // Blocking request despite the suspend modifier; only the state update below is moved to
        // Main.
        val conn = java.net.URL("$CHAT_API/block-status?userId=$myUserId&targetUserId=$targetPartyId").openConnection() as java.net.HttpURLConnection
        if (!jwtToken.isNullOrBlank()) conn.setRequestProperty("Authorization", "Bearer $jwtToken")
        conn.connectTimeout = 4000
        if (conn.responseCode in 200..299) {
            // A missing data object returns without touching either holder.
            val data = org.json.JSONObject(conn.inputStream.bufferedReader().use { it.readText() }).optJSONObject("data") ?: return
            withContext(Dispatchers.Main) {
                // optLong gives 0 for an absent blockedBy, and applyBlockStatus receives that
                // value as it is.
                applyBlockStatus(data.optBoolean("isBlocked"), data.optLong("blockedBy"), isConversationBlocked, blockedByUserId)
            }
        }
    } catch (e: Exception) {
    }
}

/**
 * Shared by block and unblock. It sends a JSON body and returns true only for a 2xx status, and
 * false on any exception.
 */
private fun postBlock(path: String, jwtToken: String?, body: org.json.JSONObject): Boolean = try {
    val conn = java.net.URL("$CHAT_API/$path").openConnection() as java.net.HttpURLConnection
    conn.requestMethod = "POST"
    conn.doOutput = true
    conn.setRequestProperty("Content-Type", "application/json")
    if (!jwtToken.isNullOrBlank()) conn.setRequestProperty("Authorization", "Bearer $jwtToken")
    conn.outputStream.bufferedWriter().use { it.write(body.toString()) }
    conn.responseCode in 200..299
} catch (e: Exception) {
    false
}

/** Blocks sellerId for customerId (POST chat/block). */
suspend fun performBlock(
    jwtToken: String?,
    myUserId: Long,
    context: Context,
    isConversationBlocked: MutableState<Boolean>,
    blockedByUserId: MutableState<Long?>,
    customerId: Long,
    sellerId: Long,
    blockReason: String
) {
    // The request runs on IO; the toast or state change then happens back on the caller's context.
    val ok = withContext(Dispatchers.IO) {
        postBlock("block", jwtToken, org.json.JSONObject().put("customerId", customerId).put("sellerId", sellerId).put("blockReason", blockReason))
    }
    if (ok) notifyBlockSuccess(myUserId, context, isConversationBlocked, blockedByUserId)
    else Toast.makeText(context, "تعذر حظر المستخدم", Toast.LENGTH_SHORT).show()
}

/** Lifts the block of sellerId by customerId (POST chat/unblock). */
suspend fun performUnblock(
    jwtToken: String?,
    myUserId: Long,
    context: Context,
    isConversationBlocked: MutableState<Boolean>,
    blockedByUserId: MutableState<Long?>,
    customerId: Long,
    sellerId: Long
) {
    // Same flow as performBlock, but the body carries no reason.
    val ok = withContext(Dispatchers.IO) {
        postBlock("unblock", jwtToken, org.json.JSONObject().put("customerId", customerId).put("sellerId", sellerId))
    }
    if (ok) notifyUnblockSuccess(context, isConversationBlocked, blockedByUserId)
    else Toast.makeText(context, "تعذر إلغاء الحظر", Toast.LENGTH_SHORT).show()
}

@Composable
fun WhatsAppDoodleBackground(modifier: Modifier = Modifier) {
    // DoodleBackgroundDrawer supplies the drawing, and the caller's modifier sets the canvas size.
    Canvas(modifier = modifier, onDraw = DoodleBackgroundDrawer)
}

/** Starts a voice note into the cache; the timer and amplitudes run while it records. */
fun startRealAudioRecording(
    context: Context,
    liveRecordingAmplitudes: SnapshotStateList<Float>,
    haptic: HapticFeedback,
    mediaPlayerInstanceState: MutableState<MediaPlayer?>,
    isAudioPlayingState: MutableState<Boolean>,
    playbackProgressState: MutableState<Float>,
    playbackCurrentSecondsState: MutableState<Int>,
    currentAudioFileState: MutableState<File?>,
    mediaRecorderState: MutableState<MediaRecorder?>,
    isRecordingAudioState: MutableState<Boolean>,
    isRecordingPausedState: MutableState<Boolean>,
    recordingTimerState: MutableState<Int>
) {
    // A playing voice note stops first.
    try { mediaPlayerInstanceState.value?.stop(); mediaPlayerInstanceState.value?.release() } catch (_: Exception) {}
    // Player state is reset even when stop or release threw above.
    mediaPlayerInstanceState.value = null
    isAudioPlayingState.value = false
    playbackProgressState.value = 0f
    playbackCurrentSecondsState.value = 0
    // The millisecond timestamp gives each recording its own cache file.
    val file = File(context.cacheDir, "voice_${System.currentTimeMillis()}.m4a")
    try {
        // If startVoiceRecorder throws, none of the state below changes, so the recording flags
        // turn on only once a recorder is live.
        val recorder = startVoiceRecorder(context, file)
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        liveRecordingAmplitudes.clear()
        currentAudioFileState.value = file
        mediaRecorderState.value = recorder
        recordingTimerState.value = 0
        isRecordingPausedState.value = false
        // Set last, after the file and recorder are stored, so readers of the flag find both in
        // place.
        isRecordingAudioState.value = true
    } catch (e: Exception) {
        // A failed start removes the file so no empty note is left behind.
        file.delete()
        Toast.makeText(context, "تعذر بدء التسجيل", Toast.LENGTH_SHORT).show()
    }
}

private fun stopRecorder(mediaRecorder: MutableState<MediaRecorder?>): Boolean {
    // MediaRecorder.stop throws when no valid data was recorded; that case is reported as false,
    // while release and clearing still happen.
    val stopped = try { mediaRecorder.value?.stop(); true } catch (_: Exception) { false }
    try { mediaRecorder.value?.release() } catch (_: Exception) {}
    mediaRecorder.value = null
    return stopped
}

fun cancelAudioRecording(
    haptic: HapticFeedback,
    context: Context,
    mediaRecorder: MutableState<MediaRecorder?>,
    isRecordingAudio: MutableState<Boolean>,
    isRecordingPaused: MutableState<Boolean>,
    currentAudioFile: MutableState<File?>
) {
    // The stop result is not needed because the file is deleted anyway.
    stopRecorder(mediaRecorder)
    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
    currentAudioFile.value?.delete()
    currentAudioFile.value = null
    isRecordingAudio.value = false
    isRecordingPaused.value = false
    Toast.makeText(context, "تم إلغاء التسجيل", Toast.LENGTH_SHORT).show()
}

fun togglePauseAudioRecording(
    context: Context,
    haptic: HapticFeedback,
    isRecordingAudio: MutableState<Boolean>,
    mediaRecorder: MutableState<MediaRecorder?>,
    isRecordingPaused: MutableState<Boolean>
) {
    // Does nothing when no recording is running.
    if (!isRecordingAudio.value) return
    try {
        // pause and resume need API 24. On an exception, isRecordingPaused stays unchanged and a
        // toast is shown.
        if (isRecordingPaused.value) mediaRecorder.value?.resume() else mediaRecorder.value?.pause()
        isRecordingPaused.value = !isRecordingPaused.value
        haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
    } catch (e: Exception) {
        Toast.makeText(context, "تعذر إيقاف التسجيل مؤقتاً", Toast.LENGTH_SHORT).show()
    }
}

fun stopAndSendAudioRecording(
    context: Context,
    haptic: HapticFeedback,
    isRecordingAudio: MutableState<Boolean>,
    recordingTimer: MutableState<Int>,
    mediaRecorder: MutableState<MediaRecorder?>,
    currentAudioFile: MutableState<File?>,
    isRecordingPaused: MutableState<Boolean>,
    isSellerMode: Boolean,
    myUserId: Long,
    effectiveCustomerId: Long,
    messages: SnapshotStateList<LiveInstantMessage>,
    coroutineScope: CoroutineScope,
    inputMessage: MutableState<String>,
    listState: LazyListState,
    effectiveSellerId: Long?,
    contextProductId: Long?,
    jwtToken: String?,
    activeSessionId: MutableState<Long?>,
    targetPartyFallbackId: Long,
    isConversationBlocked: MutableState<Boolean>
) {
    // The recorder is stopped and the flags cleared before any check, so the UI leaves recording
    // mode even when nothing is sent.
    val stopped = stopRecorder(mediaRecorder)
    isRecordingAudio.value = false
    isRecordingPaused.value = false
    val file = currentAudioFile.value
    currentAudioFile.value = null
    // A failed stop, a missing file or a zero-byte file deletes what exists and sends nothing.
    if (!stopped || file == null || file.length() == 0L) {
        file?.delete()
        return
    }
    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
    // The duration comes from the UI timer, not the file. Example: 75 seconds formats as 1:15.
    val seconds = recordingTimer.value
    sendMessage(
        isSellerMode, myUserId, effectiveCustomerId, messages, coroutineScope, inputMessage, listState, effectiveSellerId,
        contextProductId, jwtToken, activeSessionId, context, targetPartyFallbackId, isConversationBlocked, "🎤 رسالة صوتية",
        isVoice = true, localAudioPath = file.absolutePath, voiceDuration = "%d:%02d".format(seconds / 60, seconds % 60)
    )
}

/** The product the chat is about: image, name and price; a tap opens it (seller) or orders it (customer). */
@Composable
fun SellerCustomerChatDialogProductCard(
    contextProductImage: String?,
    contextProductName: String,
    isSellerMode: Boolean,
    onNavigateToProduct: (String) -> Unit,
    isRtl: Boolean,
    contextProductPrice: Double?,
    formattedPrice: String,
    showOrderConfirmDialog: MutableState<Boolean>
) {
    // The tap action depends on the mode and is built by ContextProductAction.
    androidx.compose.foundation.layout.Row(
        modifier = Modifier.clickable(onClick = ContextProductAction(isSellerMode, contextProductName, onNavigateToProduct, showOrderConfirmDialog))
            .padding(10.dp),
        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
    ) {
        coil.compose.AsyncImage(
            model = contextProductImage, contentDescription = contextProductName,
            modifier = Modifier.size(48.dp).clip(RoundedCornerShape(8.dp)), contentScale = ContentScale.Crop
        )
        androidx.compose.foundation.layout.Spacer(Modifier.width(10.dp))
        androidx.compose.foundation.layout.Column(Modifier.weight(1f)) {
            Text(contextProductName, color = Color(0xFF111827), fontWeight = FontWeight.Bold, maxLines = 1)
            // The price line is shown only when a price exists; formattedPrice is prepared by the
            // caller.
            if (contextProductPrice != null) Text(formattedPrice, color = WhatsAppGreenAccent)
        }
        // The label follows the mode and the language.
        Text(
            if (isSellerMode) (if (isRtl) "عرض" else "View") else (if (isRtl) "اطلب الآن" else "Order now"),
            color = WhatsAppGreenAccent, fontWeight = FontWeight.SemiBold
        )
    }
}

/** Takes a full-size photo into the cache (the file is kept through setCameraCaptureFile); the preview camera when that fails. */
fun launchCameraCapture(
    context: Context,
    takePictureLauncher: androidx.activity.compose.ManagedActivityResultLauncher<Uri, Boolean>,
    cameraPreviewLauncher: androidx.activity.compose.ManagedActivityResultLauncher<Void?, Bitmap?>,
    setCameraCaptureFile: (File) -> Unit
) {
    try {
        // The file is stored before launch so the result callback can find it.
        val file = File(context.cacheDir, "chat_capture_${System.currentTimeMillis()}.jpg")
        setCameraCaptureFile(file)
        // getUriForFile throws when the fileprovider authority is not declared or does not cover
        // the cache dir; the catch then falls back to the preview camera.
        takePictureLauncher.launch(androidx.core.content.FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file))
    } catch (e: Exception) {
        cameraPreviewLauncher.launch(null)
    }
}

/** Asks for the camera permission first where it is missing. */
fun launchCameraSafely(
    context: Context,
    cameraPermissionLauncher: androidx.activity.compose.ManagedActivityResultLauncher<String, Boolean>,
    takePictureLauncher: androidx.activity.compose.ManagedActivityResultLauncher<Uri, Boolean>,
    cameraPreviewLauncher: androidx.activity.compose.ManagedActivityResultLauncher<Void?, Bitmap?>,
    cameraCaptureFile: MutableState<File?>
) {
    // Without the permission only the request is made here; capture starts from the permission
    // result instead.
    if (androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
        cameraPermissionLauncher.launch(android.Manifest.permission.CAMERA)
    } else {
        launchCameraCapture(context, takePictureLauncher, cameraPreviewLauncher) { cameraCaptureFile.value = it }
    }
}
