package com.peldatix.app.presentation.seller

import android.content.Context
import android.widget.Toast
import com.peldatix.app.data.remote.ChatWebSocketClient

fun onCoHostInvitesToggled(
    checked: Boolean,
    currentRoomId: String?,
    chatWebSocketClient: ChatWebSocketClient,
    sellerName: String,
    context: Context
) {
    // The local state flips before the broadcast and is restored if sending throws.
    val previousOpen = SellerLiveStudioManager.isCoHostInvitesOpen.value
    SellerLiveStudioManager.isCoHostInvitesOpen.value = checked
    // A missing or non-numeric room id skips the broadcast
    val rId = currentRoomId?.toLongOrNull()
    // A send failure is printed and the toast below is skipped.
    try {
        if (rId != null) chatWebSocketClient.sendLiveBroadcast(
            rId,
            "CO_HOST_INVITES_STATUS",
            1L,
            sellerName,
            if (checked) "OPEN" else "CLOSED"
        )
    } catch (e: Exception) {
        e.printStackTrace()
        SellerLiveStudioManager.isCoHostInvitesOpen.value = previousOpen
        return
    }
    Toast.makeText(
        context,
        if (checked) "تم فتح باب استقبال طلبات القست للمشاهدين 🟢"
        else "تم إغلاق باب استقبال طلبات القست 🔒",
        Toast.LENGTH_SHORT
    ).show()
}
