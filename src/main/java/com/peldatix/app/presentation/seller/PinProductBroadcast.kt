package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

import com.peldatix.app.data.remote.ChatWebSocketClient

internal fun pinProductBroadcast(
    jwtToken: String?,
    p: SellerProductItem,
    chatWebSocketClient: ChatWebSocketClient,
    sellerName: String,
    currentRoomId: MutableState<String?>
) {
    try {
        // With no current room nothing is pinned; the id must parse as Long below.
        val tId = currentRoomId.value ?: return
        val url = java.net.URL("https://api.app.example/api/v1/live/rooms/$tId/pin")
        val conn = url.openConnection() as java.net.HttpURLConnection
        conn.requestMethod = "POST"
        conn.setRequestProperty("Content-Type", "application/json")
        if (jwtToken != null) conn.setRequestProperty("Authorization", "Bearer $jwtToken")
        conn.doOutput = true
        val body = org.json.JSONObject().apply {
            put("productId", p.id)
            put("name", p.name)
            put("price", p.price)
            put("stockCount", p.stockQuantity)
        }
        conn.outputStream.use { it.write(body.toString().toByteArray()) }
        // Reading responseCode sends the request; an error status stops the pin before the broadcast.
        val code = conn.responseCode
        conn.disconnect()
        if (code !in 200..299) throw java.io.IOException("Pin request failed with status $code")

        // The original price is shown as if the pinned price were a 15% discount.
        val payload = mapOf(
            "id" to p.id.toString(),
            "name" to p.name,
            "price" to p.price,
            "originalPrice" to (p.price / 0.85),
            "discountPercent" to 15,
            "imageUrl" to p.imageUrl,
            "stockCount" to p.stockQuantity
        )
        // Runs only after the HTTP pin; a non-numeric room id throws here, and the catch skips the
        // broadcast.
        chatWebSocketClient.sendLiveBroadcast(tId.toLong(), "PIN_PRODUCT", 1L, sellerName, payload)
    } catch (e: Exception) {
        android.util.Log.e("PinProduct", "Pinning product failed", e)
    }
}
