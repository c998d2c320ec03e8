/*
 * Draws the top bar of a seller/customer chat as a Compose Row, built from state the caller owns
 * and hands to the constructor. The caller creates an instance and then calls it like a composable
 * from inside composition. Reading isOtherPartyTyping and showMoreMenu there makes the header
 * redraw when the caller changes them. The call buttons and the overflow menu hold no logic of
 * their own: they pass the shared state holders and the socket client on to separate action and
 * content objects, so any state those objects write is shared with the rest of the chat screen.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.peldatix.app.data.remote.ChatWebSocketClient
import kotlinx.coroutines.CoroutineScope

/** Header row of the seller/customer chat dialog: back button, avatar, name, status, call buttons and more menu. */
internal class SellerCustomerChatTopBar(
    private val onDismiss: () -> Unit,
    private val customerAvatar: String?,
    private val customerName: String,
    private val isOtherPartyTyping: MutableState<Boolean>,
    private val context: Context,
    private val isSellerMode: Boolean,
    private val effectiveCustomerId: Long,
    private val targetPartyFallbackId: Long,
    private val myUserId: Long,
    private val effectiveSellerId: Long?,
    private val coroutineScope: CoroutineScope,
    private val isConversationBlocked: MutableState<Boolean>,
    private val activeSessionId: MutableState<Long?>,
    private val activeCallType: MutableState<String?>,
    private val activeCallState: MutableState<ChatCallState?>,
    private val chatWsClient: ChatWebSocketClient,
    private val showMoreMenu: MutableState<Boolean>,
    private val showBlockConfirmDialog: MutableState<Boolean>,
    private val showUnblockConfirmDialog: MutableState<Boolean>
) {
    /**
     * The invoke operator lets callers write topBar() inside a composable, so the constructor
     * fields act as that call's parameters.
     */
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.fillMaxWidth().statusBarsPadding().padding(horizontal = 8.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onDismiss, content = { Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null) })
            // This is a 42dp circle with a dark fill behind the image or initial. The dot is the
            // last child of the Box, so it is drawn on top, pinned to the bottom-end corner.
            Box(modifier = Modifier.size(42.dp).clip(CircleShape).background(Color(0xFF2A3942)), contentAlignment = Alignment.Center) {
                // isNullOrBlank treats null, an empty string and whitespace alike, so any of them
                // falls back to the letter placeholder.
                if (!customerAvatar.isNullOrBlank()) {
                    AsyncImage(model = customerAvatar, contentDescription = customerName, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                } else {
                    // take(1) on an empty name gives an empty string, so the circle shows nothing.
                    // For "abc" it shows "A".
                    Text(text = customerName.take(1).uppercase(), color = WhatsAppGreenAccent, fontSize = 18.sp, fontWeight = FontWeight.Companion.Bold)
                }
                // Online indicator dot
                Box(modifier = Modifier.align(Alignment.BottomEnd).size(11.dp).clip(CircleShape).background(WhatsAppGreenAccent).border(width = 1.5.dp, color = WhatsAppHeaderBg, shape = CircleShape))
            }
            Spacer(modifier = Modifier.width(10.dp))
            // weight(1f) gives this column whatever width the fixed-size avatar, spacer and
            // buttons leave. That keeps the call and menu buttons at the end of the row.
            Column(modifier = Modifier.weight(1.0f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // With maxLines = 1 and Ellipsis, a long name is cut off instead of wrapping
                    // and pushing the row taller.
                    Text(text = customerName, color = TextWhite, fontSize = 15.sp, fontWeight = FontWeight.Companion.Bold, overflow = TextOverflow.Ellipsis, maxLines = 1)
                    Spacer(modifier = Modifier.width(4.dp))
                    Icon(imageVector = Icons.Filled.Verified, contentDescription = null, modifier = Modifier.size(15.dp), tint = WhatsAppGreenAccent)
                }
                // The subtitle swaps between two fixed labels depending only on the typing flag.
                if (isOtherPartyTyping.value) {
                    Text(text = "يكتب الآن...", color = WhatsAppGreenAccent, fontSize = 12.sp, fontWeight = FontWeight.Companion.SemiBold)
                } else {
                    Text(text = "متصل الآن • رد فوري ⚡", color = TextMuted, fontSize = 11.5.sp)
                }
            }
            // A new action object is built on each recomposition with the current constructor
            // values. The icon gets isConversationBlocked so it can reflect the blocked state.
            IconButton(onClick = StartVoiceCallAction(context, isSellerMode, effectiveCustomerId, targetPartyFallbackId, myUserId, effectiveSellerId, coroutineScope, isConversationBlocked, activeSessionId, activeCallType, activeCallState, chatWsClient, customerName), content = { VoiceCallIcon(isConversationBlocked).invoke() })
            // This is the same wiring as the voice button, but it uses the video action and icon.
            IconButton(onClick = StartVideoCallAction(context, isSellerMode, effectiveCustomerId, targetPartyFallbackId, myUserId, effectiveSellerId, coroutineScope, isConversationBlocked, activeSessionId, activeCallType, activeCallState, chatWsClient, customerName), content = { VideoCallIcon(isConversationBlocked).invoke() })
            Box(contentAlignment = Alignment.TopStart) {
                // remember with no keys keeps the first action for as long as this stays in the
                // composition. If a different showMoreMenu holder were passed later, the cached
                // action would still point at the old one.
                IconButton(onClick = remember { OpenMoreMenuAction(showMoreMenu) }, content = { Icon(imageVector = Icons.Filled.MoreVert, contentDescription = null) })
                // The menu anchors to the enclosing Box. A tap outside or the back button triggers
                // onDismissRequest, and the menu content gets the block and unblock dialog flags.
                DropdownMenu(expanded = showMoreMenu.value, onDismissRequest = remember { HideMoreMenuAction(showMoreMenu) }, content = { MoreMenuContent(isConversationBlocked, showMoreMenu, showBlockConfirmDialog, showUnblockConfirmDialog) })
            }
        }
    }
}
