/*
 * Announces the start of a flash sale to the live room. The discount, duration, stock and pinned
 * product id are put into a JSON string built by hand and sent as a FLASH_SALE_STARTED broadcast.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

import com.peldatix.app.data.remote.ChatWebSocketClient

internal fun sendFlashSaleBroadcast(selectedDiscount: Int, durationSeconds: Int, selectedStock: Int, chatWebSocketClient: ChatWebSocketClient, rId: Long, pinnedProduct: MutableState<SellerProductItem?>) {
    try {
        // The numbers are written unquoted and the productId is quoted. If no product is pinned,
        // productId is an empty string.
        val payload = """{"discount":${selectedDiscount},"duration":${durationSeconds},"stock":${selectedStock},"productId":"${pinnedProduct.value?.id ?: ""}"}"""
        chatWebSocketClient.sendLiveBroadcast(rId, "FLASH_SALE_STARTED", 1L, "⚡ عرض خاطف", payload)
    } catch (e: Exception) {}
}
