/*
 * Turns each chat socket callback into a coroutine on the main dispatcher, which passes the event
 * and the shared Compose state holders to handleSellerLiveStudioEvent so that call runs on the
 * main thread.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Adapts the four-argument chat callback to handleSellerLiveStudioEvent, passing along the message list and
 * every counter that an event may update.
 */
class SellerLiveStudioChatHandler(
    private val scope: CoroutineScope,
    private val chatMessages: SnapshotStateList<Triple<String, String, Color>>,
    private val likesCount: MutableIntState,
    private val heartCount: MutableIntState,
    private val viewersCount: MutableIntState,
    private val peakViewers: MutableIntState,
    private val ordersCountState: MutableIntState,
    private val totalSalesAmount: MutableDoubleState,
    private val productClicks: MutableIntState
) : (String, Long?, String?, Any?) -> Unit {
	/**
	 * Can be called from any thread. It returns at once, and the event is handled later on the
	 * main dispatcher.
	 */
	override fun invoke(type: String, senderId: Long?, senderName: String?, payload: Any?) {
        // If scope is already cancelled, the launched block never runs and the event is dropped.
        scope.launch(Dispatchers.Main) {
            // The arguments are reordered to match the callee. payload and senderName come before
            // the message list, and senderId comes after it.
            handleSellerLiveStudioEvent(
                type, payload, senderName, chatMessages, senderId, likesCount, heartCount,
                viewersCount, peakViewers, ordersCountState, totalSalesAmount, productClicks
            )
        }
    }
}
