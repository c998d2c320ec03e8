package com.peldatix.app.presentation.seller

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.peldatix.app.data.remote.ChatWebSocketClient
import kotlinx.coroutines.CoroutineScope

// Header bar of the chat dialog.
@Composable
internal fun ChatDialogSurface(
    onDismiss: () -> Unit,
    customerAvatar: String?,
    customerName: String,
    isOtherPartyTyping: MutableState<Boolean>,
    context: Context,
    isSellerMode: Boolean,
    effectiveCustomerId: Long,
    targetPartyFallbackId: Long,
    myUserId: Long,
    effectiveSellerId: Long?,
    coroutineScope: CoroutineScope,
    isConversationBlocked: MutableState<Boolean>,
    activeSessionId: MutableState<Long?>,
    activeCallType: MutableState<String?>,
    activeCallState: MutableState<ChatCallState?>,
    chatWsClient: ChatWebSocketClient,
    showMoreMenu: MutableState<Boolean>,
    showBlockConfirmDialog: MutableState<Boolean>,
    showUnblockConfirmDialog: MutableState<Boolean>,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = WhatsAppHeaderBg,
        shadowElevation = 4.dp,
    ) {
        // Arguments are passed by position. The three Long ids sit side by side, as do three
        // MutableState<Boolean> flags. Reordering them here or in SellerCustomerChatTopBar still compiles
        // but silently swaps values, so keep both lists in the same order.
        SellerCustomerChatTopBar(
            onDismiss,
            customerAvatar,
            customerName,
            isOtherPartyTyping,
            context,
            isSellerMode,
            effectiveCustomerId,
            targetPartyFallbackId,
            myUserId,
            effectiveSellerId,
            coroutineScope,
            isConversationBlocked,
            activeSessionId,
            activeCallType,
            activeCallState,
            chatWsClient,
            showMoreMenu,
            showBlockConfirmDialog,
            showUnblockConfirmDialog,
        ).invoke()
    }
}
