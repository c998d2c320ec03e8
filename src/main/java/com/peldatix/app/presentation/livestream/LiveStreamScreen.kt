/*
 * Shows a live room in full screen over LiveStreamMiniPlayerManager, which holds the player, chat,
 * likes, join requests and muted users. LiveStreamViewModel supplies the room state (URL, host,
 * title, roles) and performs the actions. Once the view model reports a stream URL, the effect
 * passes it to the manager to start playback, and the manager's player is then drawn here. The
 * lower panel sends comments and likes, offers the pinned product for purchase and lets non-hosts
 * ask to join the stage. Two dialogs are driven by local state: one picks audio or video for a
 * join request, the other holds the chat message chosen for moderation.
 */
package com.peldatix.app.presentation.livestream

import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.media3.ui.PlayerView
import coil.compose.AsyncImage
import com.peldatix.app.core.util.LocalizationManager

/**
 * A live room as a viewer sees it: the stream (or the room's offline card with a reminder), the
 * room chat, the pinned product, likes and the request to join the stage. Hosts and moderators
 * can act on a chatter by tapping the message.
 */
@Composable
fun LiveStreamScreen(
    onClose: () -> Unit,
    onMinimize: () -> Unit,
    viewModel: LiveStreamViewModel = hiltViewModel()
) {
    // Lambdas below read uiState.value when they run rather than at composition, so clicks always
    // see the latest room state.
    val uiState = viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // The direction is worked out once per context, not on every recomposition.
    val isAr = remember(context) { LocalizationManager.isRtl(context) }
    val comment = remember { mutableStateOf("") }
    val showMenu = remember { mutableStateOf(false) }
    val showGuestBookingSheet = remember { mutableStateOf(false) }
    // Kept outside the join dialog, so the audio or video choice survives closing and reopening
    // the dialog. It starts as false, meaning audio.
    val selectedWantsVideo = remember { mutableStateOf(false) }
    // A non-null message opens the moderation dialog for that chatter, and setting it back to null
    // closes it.
    val selectedChatterForModeration = remember { mutableStateOf<LiveChatMessage?>(null) }
    // The product is read from the manager during composition. The same value feeds both the
    // stream initialisation and the product row.
    val pinned = LiveStreamMiniPlayerManager.pinnedProduct.value

    // The effect is keyed on the URL, so it runs on first composition and again only when the URL
    // changes. A null URL skips it without touching the player. Host name, viewer count and pinned
    // product are read at that moment, so later changes to them alone do not initialise the stream
    // again.
    LaunchedEffect(uiState.value.streamUrl) {
        val url = uiState.value.streamUrl ?: return@LaunchedEffect
        LiveStreamMiniPlayerManager.initializeStream(
            context, viewModel.currentActiveRoomId, url, uiState.value.hostName, uiState.value.viewerCount, pinned
        )
    }

    Box(Modifier.fillMaxSize().background(Color.Black)) {
        // With no player yet, no video view is added and only the black background and overlays
        // show.
        val player = LiveStreamMiniPlayerManager.player
        if (player != null) {
            AndroidView(
                factory = { PlayerView(it).apply { useController = false } },
                update = { it.player = player },
                modifier = Modifier.fillMaxSize()
            )
        }
        when {
            // && binds tighter than ||. The spinner therefore shows whenever the room is loading,
            // or while buffering only if a player exists. Loading takes precedence over the ended
            // card, and a playback error is shown only when neither applies.
            uiState.value.isLoading || LiveStreamMiniPlayerManager.isBuffering.value && player != null ->
                CircularProgressIndicator(Modifier.align(Alignment.Center))
            uiState.value.isStreamEnded -> Column(Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(if (isAr) "البث غير مباشر الآن" else "This room is not live now", color = Color.White)
                // The button is disabled once the reminder is set, so repeated taps cannot
                // subscribe twice.
                Button(onClick = viewModel::subscribeReminder, enabled = !uiState.value.isReminderSet) {
                    Text(if (uiState.value.isReminderSet) (if (isAr) "سنذكّرك" else "Reminder set") else (if (isAr) "ذكّرني" else "Remind me"))
                }
                TextButton(onClick = viewModel::refreshStream) { Text(if (isAr) "تحديث" else "Refresh") }
            }
            else -> LiveStreamMiniPlayerManager.playbackError.value?.let {
                Text(it, color = Color.White, modifier = Modifier.align(Alignment.Center).padding(24.dp))
            }
        }

        Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(uiState.value.hostName, color = Color.White)
                // Joins the title and viewer count, for example "Cooking · 42".
                Text("${uiState.value.roomTitle} · ${uiState.value.viewerCount}", color = Color(0xFFCBD5E1))
            }
            Box {
                IconButton(onClick = { showMenu.value = true }) { Icon(Icons.Filled.MoreVert, null, tint = Color.White) }
                DropdownMenu(expanded = showMenu.value, onDismissRequest = { showMenu.value = false }) {
                    DropdownMenuItem(text = tikTokMoreMenuRow(isAr), onClick = tikTokMoreMenuDismissAndMinimize({ showMenu.value = false }, onMinimize))
                    DropdownMenuItem(
                        text = { Text(if (isAr) "مشاركة البث" else "Share live") },
                        onClick = tikTokMoreMenuDismissAndShare({ showMenu.value = false }) {
                            // Shares only the room title as plain text. Passing a null title to
                            // the chooser leaves the system chooser's default heading.
                            val send = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, uiState.value.roomTitle).setType("text/plain")
                            context.startActivity(Intent.createChooser(send, null))
                        }
                    )
                }
            }
            IconButton(onClick = onClose) { Icon(Icons.Filled.Close, null, tint = Color.White) }
        }

        Column(Modifier.align(Alignment.BottomStart).fillMaxWidth().padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The chat is capped at 220dp high and 80% of the width, leaving the rest of the video
            // visible. No item key is given, so rows are tracked by position.
            LazyColumn(Modifier.heightIn(max = 220.dp).fillMaxWidth(0.8f)) {
                items(LiveStreamMiniPlayerManager.chatMessages) { msg ->
                    Text(
                        "${msg.userName}: ${msg.message}",
                        color = if (msg.isHost) Color(0xFFFBBF24) else Color.White,
                        modifier = Modifier.padding(vertical = 2.dp).clickable(enabled = uiState.value.isHost || uiState.value.isModerator) {
                            selectedChatterForModeration.value = msg
                        }
                    )
                }
            }
            pinned?.let { product ->
                Row(
                    Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(12.dp)).padding(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    AsyncImage(model = product.imageUrl, contentDescription = product.name, modifier = Modifier.size(48.dp))
                    Column(Modifier.weight(1f)) {
                        Text(product.name)
                        // Shows the discounted price, then the original in brackets, using
                        // Double's default text. For example, 79.0 and 99.0 give "79.0  (99.0)".
                        Text("${product.priceAfterDiscount}  (${product.originalPrice})", color = Color(0xFFEF4444))
                    }
                    // The product id is a string. An id that does not parse as a Long makes Buy do
                    // nothing, with no toast.
                    Button(onClick = {
                        product.id.toLongOrNull()?.let { productId ->
                            viewModel.addToCart(productId) {
                                Toast.makeText(context, if (isAr) "أضيف إلى السلة" else "Added to cart", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }) { Text(if (isAr) "شراء" else "Buy") }
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(
                    value = comment.value,
                    onValueChange = { comment.value = it },
                    modifier = Modifier.weight(1f),
                    placeholder = { Text(if (isAr) "اكتب تعليقاً..." else "Say something...") }
                )
                // The field is cleared as soon as the send is issued, not when it finishes. Any
                // text the callback reports is shown as a long toast.
                IconButton(onClick = {
                    viewModel.sendComment(comment.value) { Toast.makeText(context, it, Toast.LENGTH_LONG).show() }
                    comment.value = ""
                }) { Icon(Icons.AutoMirrored.Filled.Send, "Send", tint = Color.White) }
                // The local like counter goes up at once, before the reaction is sent, so the
                // count beside the heart changes without waiting for the network.
                IconButton(onClick = { LiveStreamMiniPlayerManager.addLike(); viewModel.sendReaction("❤️") }) {
                    Icon(Icons.Filled.Favorite, "Like", tint = Color(0xFFEF4444))
                }
                Text("${LiveStreamMiniPlayerManager.likesCount.value}", color = Color.White)
            }
            // Hosts get no join control at all.
            if (!uiState.value.isHost) {
                // A request counts as pending when the current user's id appears in the manager's
                // join request list. A pending request switches the control to a red cancel
                // button.
                val requested = LiveStreamMiniPlayerManager.joinRequests.any { it.userId == uiState.value.currentUserId }
                if (requested) {
                    Button(
                        onClick = CancelJoinRequestAction(viewModel, context, isAr, showGuestBookingSheet),
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFEF4444))
                    ) { with(CancelJoinRequestContent(isAr)) { Content() } }
                } else {
                    TextButton(onClick = { showGuestBookingSheet.value = true }) {
                        Text(if (isAr) "طلب الانضمام للبث 🎤" else "Request to join 🎤", color = Color.White)
                    }
                }
            }
        }
    }

    // The two chips read and write one boolean, so exactly one of Audio and Video is selected at
    // any time.
    if (showGuestBookingSheet.value) {
        AlertDialog(
            onDismissRequest = { showGuestBookingSheet.value = false },
            title = { Text(if (isAr) "الانضمام إلى البث" else "Join the live") },
            text = {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    FilterChip(!selectedWantsVideo.value, ClearWantsVideoAction(selectedWantsVideo), { Text(if (isAr) "صوت" else "Audio") })
                    FilterChip(selectedWantsVideo.value, SetWantsVideoAction(selectedWantsVideo), { Text(if (isAr) "فيديو" else "Video") })
                }
            },
            confirmButton = {
                Button(onClick = RequestToSpeakAction(viewModel, context, isAr, uiState, showGuestBookingSheet, selectedWantsVideo)) {
                    Text(if (isAr) "إرسال الطلب" else "Send request")
                }
            }
        )
    }

    // The muted flag is read from the manager's list at composition. It sets both the button label
    // and which way MuteToggleAction acts.
    selectedChatterForModeration.value?.let { msg ->
        val muted = LiveStreamMiniPlayerManager.mutedUserIds.contains(msg.userId)
        // Dismissing the dialog and pressing Close both clear the selected message, which removes
        // the dialog.
        AlertDialog(
            onDismissRequest = ClearChatterSelectionAction(selectedChatterForModeration),
            title = { Text(msg.userName) },
            text = {
                Column {
                    TextButton(onClick = MuteToggleAction(muted, viewModel, msg.userId, context, isAr, msg.userName, selectedChatterForModeration)) {
                        Text(if (muted) (if (isAr) "إلغاء الكتم" else "Unmute") else (if (isAr) "كتم" else "Mute"))
                    }
                    TextButton(onClick = BanUserAction(viewModel, msg.userId, msg.userName, context, isAr, selectedChatterForModeration)) {
                        Text(if (isAr) "حظر" else "Ban")
                    }
                    TextButton(onClick = PromoteToSpeakerAction(viewModel, msg.userId, msg.userName, context, isAr, selectedChatterForModeration)) {
                        Text(if (isAr) "ترقية لمتحدث" else "Make speaker")
                    }
                    TextButton(onClick = DemoteToAudienceAction(viewModel, msg.userId, context, isAr, msg.userName, selectedChatterForModeration)) {
                        Text(if (isAr) "إعادة للجمهور" else "Move to audience")
                    }
                    TextButton(onClick = AssignModeratorAction(viewModel, msg.userId, msg.userName, context, isAr, selectedChatterForModeration)) {
                        Text(if (isAr) "تعيين مشرف" else "Make moderator")
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = ClearChatterSelectionAction(selectedChatterForModeration)) { Text(if (isAr) "إغلاق" else "Close") }
            }
        )
    }
}
