/*
 * Ends a flash sale locally through SellerLiveStudioManager, then, off the main thread, tells the
 * current room that it ended; the toast appears whether or not that message goes out.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.peldatix.app.data.remote.ChatWebSocketClient

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SellerLiveStudioFlashSaleStop(
    private val context: Context,
    private val currentRoomId: MutableState<String?>,
    private val coroutineScope: CoroutineScope,
    private val chatWebSocketClient: ChatWebSocketClient,
    private val sellerName: String
) : () -> Unit {
    override fun invoke() {
        SellerLiveStudioManager.stopFlashSale()
        // Sends only if the room id parses as a Long: "42" broadcasts to room 42, while null or
        // "abc" skips it.
        currentRoomId.value?.toLongOrNull()?.let { rid ->
            coroutineScope.launch(Dispatchers.IO) {
                try {
                    chatWebSocketClient.sendLiveBroadcast(rid, "FLASH_SALE_ENDED", 1L, sellerName, "")
                } catch (_: Exception) {}
            }
        }
        Toast.makeText(context, "تم إنهاء العرض الخاطف ⏹️", Toast.LENGTH_SHORT).show()
    }
}
