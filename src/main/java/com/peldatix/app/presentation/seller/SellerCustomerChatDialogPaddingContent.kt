/*
 * Builds the body of the seller–customer chat screen inside the padding a scaffold supplies. It
 * stacks, from top to bottom, optional banners for a blocked chat, an incoming call and a product
 * card, then a weighted message list with a jump-to-latest button, a row of quick replies, an
 * inline attachment picker and the input bar. The class holds no logic of its own beyond
 * formatting the product price and detecting scroll position. It passes the shared MutableState
 * and SnapshotStateList holders it receives to helper objects and composables, so a write made by
 * one section, such as setting isConversationBlocked, is read by every other section on the next
 * recomposition.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.peldatix.app.domain.model.ChatSignal
import java.io.File

/**
 * Bundles everything the chat body needs as constructor fields. The class creates none of the
 * state holders itself: each MutableState, the message list and the launchers come from the
 * caller, so the sections built here share the same instances with the caller and with each other.
 * Plain values such as myUserId or contextProductName stay fixed for the lifetime of an instance.
 */
internal class SellerCustomerChatDialogPaddingContent(
    private val contextProductName: String?,
    private val sharedPrefs: SharedPreferences,
    private val contextProductPrice: Double?,
    private val isConversationBlocked: MutableState<Boolean>,
    private val myUserId: Long,
    private val blockedByUserId: MutableState<Long?>,
    private val showUnblockConfirmDialog: MutableState<Boolean>,
    private val incomingCallSignal: MutableState<ChatSignal?>,
    private val activeCallState: MutableState<ChatCallState?>,
    private val customerName: String,
    private val coroutineScope: kotlinx.coroutines.CoroutineScope,
    private val isSellerMode: Boolean,
    private val effectiveSellerId: Long?,
    private val effectiveCustomerId: Long,
    private val chatWsClient: com.peldatix.app.data.remote.ChatWebSocketClient,
    private val activeSessionId: MutableState<Long?>,
    private val activeCallType: MutableState<String?>,
    private val contextProductImage: String?,
    private val onNavigateToProduct: (String) -> Unit,
    private val showOrderConfirmDialog: MutableState<Boolean>,
    private val listState: LazyListState,
    private val messages: SnapshotStateList<LiveInstantMessage>,
    private val playingMessageId: MutableState<String?>,
    private val isAudioPlaying: MutableState<Boolean>,
    private val playbackProgress: MutableState<Float>,
    private val playbackCurrentSeconds: MutableState<Int>,
    private val audioPlaybackSpeed: MutableState<Float>,
    private val mediaPlayerInstance: MutableState<android.media.MediaPlayer?>,
    private val context: Context,
    private val fullImagePreviewUrl: MutableState<String?>,
    private val haptic: HapticFeedback,
    private val selectedReactionMessageId: MutableState<String?>,
    private val clipboardManager: ClipboardManager,
    private val isOtherPartyTyping: MutableState<Boolean>,
    private val quickReplies: List<String>,
    private val inputMessage: MutableState<String>,
    private val contextProductId: Long?,
    private val jwtToken: String?,
    private val targetPartyFallbackId: Long,
    private val showAttachmentSheet: MutableState<Boolean>,
    private val cameraPermissionLauncher: androidx.activity.compose.ManagedActivityResultLauncher<String, Boolean>,
    private val takePictureLauncher: androidx.activity.compose.ManagedActivityResultLauncher<Uri, Boolean>,
    private val cameraPreviewLauncher: androidx.activity.compose.ManagedActivityResultLauncher<Void?, Bitmap?>,
    private val cameraCaptureFile: MutableState<File?>,
    private val galleryLauncher: androidx.activity.compose.ManagedActivityResultLauncher<String, Uri?>,
    private val isRecordingAudio: MutableState<Boolean>,
    private val isRecordingPaused: MutableState<Boolean>,
    private val recordingTimer: MutableState<Int>,
    private val liveRecordingAmplitudes: SnapshotStateList<Float>,
    private val mediaRecorder: MutableState<android.media.MediaRecorder?>,
    private val currentAudioFile: MutableState<File?>,
    private val micPermissionLauncher: androidx.activity.compose.ManagedActivityResultLauncher<String, Boolean>
) {
    // Must run inside composition because it reads LocalLayoutDirection and remembers derived
    // state. paddingValues is applied once on the outer column, so the sections inside it must not
    // apply it again.
    @Composable
    fun Content(paddingValues: PaddingValues) {
        // The column fills the space the scaffold gives it, and its children stack in the order
        // they are declared below. Sections whose condition is false take up no height.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // ═══ Blocked Chat Indicator Banner ═══
            if (isConversationBlocked.value) {
                // The notice receives the current value of blockedByUserId. Reading that value
                // here makes the banner recompose when it changes. showUnblockConfirmDialog is
                // passed as the holder itself, so the notice can open the confirmation dialog by
                // writing to it.
                Surface(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
                    shape = RoundedCornerShape(8.dp),
                    color = Color(0xFF451A1A),
                    border = BorderStroke(1.dp, Color(0xFF991B1B))
                ) {
                    BlockedChatNotice(
                        myUserId = myUserId,
                        blockedByUserId = blockedByUserId.value,
                        showUnblockConfirmDialog = showUnblockConfirmDialog
                    )
                }
            }

            // ═══ Incoming Call Banner ═══
            if (incomingCallSignal.value != null && activeCallState.value == null) {
                // The banner shows only while a signal is pending and no call is active. Once
                // activeCallState becomes non-null, the banner disappears even if
                // incomingCallSignal still holds a value.
                Surface(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
                    shape = RoundedCornerShape(12.dp),
                    color = Color(0xFF1E293B),
                    border = BorderStroke(1.dp, WhatsAppGreenAccent)
                ) {
                    // The row object is built fresh on each recomposition and invoked right away.
                    // It receives the call-related holders, so accepting or declining can update
                    // the session, the call type and the call state that the banner condition
                    // above reads.
                    IncomingCallRowContent(
                        incomingCallSignal = incomingCallSignal,
                        customerName = customerName,
                        coroutineScope = coroutineScope,
                        isSellerMode = isSellerMode,
                        myUserId = myUserId,
                        effectiveSellerId = effectiveSellerId,
                        effectiveCustomerId = effectiveCustomerId,
                        chatWsClient = chatWsClient,
                        activeSessionId = activeSessionId,
                        activeCallType = activeCallType,
                        activeCallState = activeCallState
                    ).invoke()
                }
            }
            
            // The product card appears only when a name is present and not blank. The price may
            // still be null, and in that case the formatted price below is an empty string.
            if (!contextProductName.isNullOrBlank()) {
                // The currency code comes from preferences and falls back to "SAR". The elvis
                // operator also covers a stored value that reads back as null.
                val displayCurrency = sharedPrefs.getString("display_currency", "SAR") ?: "SAR"
                // The formatter uses the US locale but takes its currency from the preference. For
                // example, 12.5 with "USD" gives "$12.50". Currency.getInstance throws on a code
                // it does not know, which sends control to the catch branch.
                val formattedPrice = try {
                    val format = java.text.NumberFormat.getCurrencyInstance(java.util.Locale.US)
                    format.currency = java.util.Currency.getInstance(displayCurrency)
                    contextProductPrice?.let { format.format(it) } ?: ""
                } catch (e: Exception) {
                    // In the fallback, the raw code is followed by a space and the amount with two
                    // decimals. For example, an unknown code "XYZ" with a price of 7.0 gives "XYZ
                    // 7.00". String.format uses the device's default locale, so the decimal
                    // separator can vary.
                    contextProductPrice?.let { "$displayCurrency ${String.format("%.2f", it)}" } ?: ""
                }
                
                // The layout direction is read from the composition and handed to the card as a
                // plain flag.
                val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
                
                Surface(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
                    shape = RoundedCornerShape(12.dp),
                    color = Color.White,
                    border = BorderStroke(1.dp, Color(0xFFE5E7EB))
                ) {
                    // The card receives both the raw price and the formatted string. The raw value
                    // lets it tell a missing price apart from a formatted one.
                    SellerCustomerChatDialogProductCard(
                        contextProductImage = contextProductImage,
                        contextProductName = contextProductName,
                        isSellerMode = isSellerMode,
                        onNavigateToProduct = onNavigateToProduct,
                        isRtl = isRtl,
                        contextProductPrice = contextProductPrice,
                        formattedPrice = formattedPrice,
                        showOrderConfirmDialog = showOrderConfirmDialog
                    )
                }
            }
            
            // weight(1f) gives the message area all the height left after the banners, quick
            // replies, picker and bottom bar are measured. Each banner that appears therefore
            // shrinks the list rather than pushing the input bar off screen.
            Box(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // The background is declared first in the Box, so the list and the scroll button
                // draw on top of it.
                WhatsAppDoodleBackground(modifier = Modifier.fillMaxSize())
                
                // The list is bound to the shared listState. This lets the scroll button and the
                // message-sending helpers scroll the same list this composable shows.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 12.dp),
                    state = listState,
                    contentPadding = PaddingValues(
                        start = 0.dp,
                        top = 8.dp,
                        end = 0.dp,
                        bottom = 12.dp
                    ),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The helper is constructed and then invoked with this LazyListScope, which
                    // adds the message items directly to the list.
                    SellerCustomerMessagesListScope(
                        messages = messages,
                        playingMessageId = playingMessageId,
                        isAudioPlaying = isAudioPlaying,
                        playbackProgress = playbackProgress,
                        playbackCurrentSeconds = playbackCurrentSeconds,
                        audioPlaybackSpeed = audioPlaybackSpeed,
                        mediaPlayer = mediaPlayerInstance,
                        context = context,
                        fullImagePreviewUrl = fullImagePreviewUrl,
                        haptic = haptic,
                        selectedReactionMessageId = selectedReactionMessageId,
                        clipboardManager = clipboardManager,
                        isOtherPartyTyping = isOtherPartyTyping
                    ).invoke(this)
                }
                
                // True while the newest message is out of view
                val isScrolledUp by remember {
                    // derivedStateOf recomputes whenever the layout info or the message count
                    // changes, but readers recompose only when the Boolean result flips. For
                    // example, with 20 messages and index 17 as the last visible item, 17 < 19
                    // gives true. With an empty list, 0 < -1 gives false.
                    derivedStateOf {
                        val lastVisibleIndex = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
                        lastVisibleIndex < messages.size - 1
                    }
                }
                
                // Qualified so the unscoped overload is used instead of the outer ColumnScope one
                androidx.compose.animation.AnimatedVisibility(
                    visible = isScrolledUp && messages.isNotEmpty(),
                    modifier = Modifier.align(Alignment.BottomEnd).padding(14.dp),
                    enter = fadeIn() + scaleIn(),
                    exit = fadeOut() + scaleOut()
                ) {
                    // The button is invoked with the AnimatedVisibilityScope. It appears only
                    // while the user is scrolled up and at least one message exists, and it shares
                    // the same listState and messages so it can scroll to the newest item.
                    SellerCustomerScrollButton(
                        coroutineScope = coroutineScope,
                        messages = messages,
                        listState = listState
                    ).invoke(this)
                }
            }
            
            // Quick replies are removed entirely while the conversation is blocked, so no
            // suggestion can be sent from this row.
            if (!isConversationBlocked.value) {
                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(WhatsAppDarkBg)
                        .padding(horizontal = 8.dp, vertical = 6.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // The builder receives every piece of state needed to send a message and is
                    // invoked with the row's LazyListScope so it can add one item per reply. It
                    // also gets isConversationBlocked, even though this row is already hidden when
                    // that value is true.
                    QuickRepliesBuilder(
                        quickReplies = quickReplies,
                        isSellerMode = isSellerMode,
                        myUserId = myUserId,
                        effectiveCustomerId = effectiveCustomerId,
                        messages = messages,
                        coroutineScope = coroutineScope,
                        inputMessage = inputMessage,
                        listState = listState,
                        effectiveSellerId = effectiveSellerId,
                        contextProductId = contextProductId,
                        jwtToken = jwtToken,
                        activeSessionId = activeSessionId,
                        context = context,
                        targetPartyFallbackId = targetPartyFallbackId,
                        isConversationBlocked = isConversationBlocked
                    ).invoke(this)
                }
            }
            
            // ═══ Attachment Sheet inline picker ═══
            if (showAttachmentSheet.value) {
                // The picker sits inline between the quick replies and the input bar instead of
                // opening as a modal. Only its top corners are rounded, so it reads as attached to
                // the bar below.
                Surface(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
                    shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                    color = Color(0xFF1F2C34),
                    border = BorderStroke(1.dp, Color(0xFF2A3942))
                ) {
                    // A null product name or image is converted to an empty string before being
                    // handed over, while the price stays nullable. The picker also gets the
                    // send-related holders, which lets it post attachments into the same message
                    // list.
                    AttachmentOptionsContent(
                        showAttachmentSheet = showAttachmentSheet,
                        context = context,
                        cameraPermissionLauncher = cameraPermissionLauncher,
                        takePictureLauncher = takePictureLauncher,
                        cameraPreviewLauncher = cameraPreviewLauncher,
                        cameraCaptureFile = cameraCaptureFile,
                        galleryLauncher = galleryLauncher,
                        isSellerMode = isSellerMode,
                        myUserId = myUserId,
                        effectiveCustomerId = effectiveCustomerId,
                        messages = messages,
                        coroutineScope = coroutineScope,
                        inputMessage = inputMessage,
                        listState = listState,
                        effectiveSellerId = effectiveSellerId,
                        contextProductId = contextProductId,
                        jwtToken = jwtToken,
                        activeSessionId = activeSessionId,
                        targetPartyFallbackId = targetPartyFallbackId,
                        isConversationBlocked = isConversationBlocked,
                        contextProductName = contextProductName.orEmpty(),
                        contextProductPrice = contextProductPrice,
                        contextProductImage = contextProductImage.orEmpty()
                    ).invoke()
                }
            }
            
            // navigationBarsPadding comes before the inner padding, so the bar first clears the
            // system navigation bar and then adds its own 8dp by 6dp spacing.
            Surface(
                modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(horizontal = 8.dp, vertical = 6.dp),
                color = WhatsAppDarkBg
            ) {
                // The bar receives the recording and playback holders as shared state. It also
                // gets showAttachmentSheet, so toggling the attachment button here makes the
                // inline picker above appear or disappear.
                SellerCustomerChatBottomBarContent(
                    conversationBlocked = isConversationBlocked,
                    recordingAudio = isRecordingAudio,
                    recordingPaused = isRecordingPaused,
                    recordingTimer = recordingTimer,
                    liveRecordingAmplitudes = liveRecordingAmplitudes,
                    context = context,
                    haptic = haptic,
                    mediaRecorder = mediaRecorder,
                    currentAudioFile = currentAudioFile,
                    isSellerMode = isSellerMode,
                    myUserId = myUserId,
                    effectiveCustomerId = effectiveCustomerId,
                    messages = messages,
                    coroutineScope = coroutineScope,
                    inputMessage = inputMessage,
                    listState = listState,
                    effectiveSellerId = effectiveSellerId,
                    contextProductId = contextProductId,
                    jwtToken = jwtToken,
                    activeSessionId = activeSessionId,
                    targetPartyFallbackId = targetPartyFallbackId,
                    showAttachmentSheet = showAttachmentSheet,
                    cameraPermissionLauncher = cameraPermissionLauncher,
                    takePictureLauncher = takePictureLauncher,
                    cameraPreviewLauncher = cameraPreviewLauncher,
                    cameraCaptureFile = cameraCaptureFile,
                    micPermissionLauncher = micPermissionLauncher,
                    mediaPlayerInstance = mediaPlayerInstance,
                    isAudioPlaying = isAudioPlaying,
                    playbackProgress = playbackProgress,
                    playbackCurrentSeconds = playbackCurrentSeconds
                ).invoke()
            }
        }
    }
}
