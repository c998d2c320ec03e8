/*
 * Sends the seller's text to the live room `rId` as a CHAT_MESSAGE broadcast. Any exception is
 * logged under the SellerChat tag and does not reach the caller.
 */
package com.peldatix.app.presentation.seller

import android.util.Log
import com.peldatix.app.data.remote.ChatWebSocketClient

internal fun sendChatMessageBroadcast(chatWebSocketClient: ChatWebSocketClient, rId: Long, sellerName: String, textToSend: String) {
    try {
        chatWebSocketClient.sendLiveBroadcast(rId, "CHAT_MESSAGE", 1L, sellerName, textToSend)
    } catch (e: Exception) {
        Log.e("SellerChat", "Chat message broadcast failed", e)
    }
}
