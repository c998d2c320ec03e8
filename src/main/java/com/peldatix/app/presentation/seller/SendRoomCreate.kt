package com.peldatix.app.presentation.seller

import com.peldatix.app.data.remote.ChatWebSocketClient

/**
 * Tells the viewers of a room that has just gone live which product is pinned, in the same
 * PIN_PRODUCT message that pinning sends later. A room id that isn't a number sends nothing.
 */
internal fun sendRoomCreate(
    chatWebSocketClient: ChatWebSocketClient,
    roomId: String,
    sellerName: String,
    productPayload: Map<String, Any?>
) {
    val rId = roomId.toLongOrNull() ?: return
    chatWebSocketClient.sendLiveBroadcast(rId, "PIN_PRODUCT", 1L, sellerName, productPayload)
}
