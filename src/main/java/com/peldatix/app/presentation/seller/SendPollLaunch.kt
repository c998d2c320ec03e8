/*
 * Broadcasts a poll launch over the chat socket and ignores any exception.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState
import com.peldatix.app.data.remote.ChatWebSocketClient

internal fun sendPollLaunch(
    chatWebSocketClient: ChatWebSocketClient,
    rId: Long,
    sellerName: String,
    pollQuestion: MutableState<String>,
    pollOption1: MutableState<String>,
    pollOption2: MutableState<String>
) {
    try {
        // The payload joins the question and both options with pipes, for example "Size?|S|M".
        chatWebSocketClient.sendLiveBroadcast(
            rId, "POLL_LAUNCH", 1L, sellerName,
            "${pollQuestion.value}|${pollOption1.value}|${pollOption2.value}"
        )
    } catch (_: Exception) {}
}
