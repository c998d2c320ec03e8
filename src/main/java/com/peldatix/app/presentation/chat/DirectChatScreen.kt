/*
 * Shows a direct conversation through the seller-customer chat dialog, passing the recipient's
 * name and avatar and routing dismissal to back navigation.
 */
package com.peldatix.app.presentation.chat

import androidx.compose.runtime.Composable
import com.peldatix.app.presentation.seller.SellerCustomerChatDialog

/**
 * DirectChatScreen
 * ─────────────────
 * This is a wrapper around the generic [SellerCustomerChatDialog] chat UI.
 */
@Composable
fun DirectChatScreen(
    recipientName: String = "ACMESHOP Support / خدمة العملاء",
    recipientAvatar: String = "",
    isOnline: Boolean = true,
    onNavigateBack: () -> Unit = {},
    onStartVoiceCall: () -> Unit = {},
    onStartVideoCall: () -> Unit = {}
) {
    // An empty avatar string becomes null here; the dialog opens in non-full-screen mode.
    SellerCustomerChatDialog(
        customerName = recipientName,
        customerAvatar = recipientAvatar.ifEmpty { null },
        isFullScreen = false,
        onDismiss = onNavigateBack
    )
}
