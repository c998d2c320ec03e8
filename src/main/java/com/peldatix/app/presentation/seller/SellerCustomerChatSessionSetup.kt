/*
 * Opens a seller–customer chat for the screen. If no positive session id is held, it POSTs to
 * create one, retries once without the product filter when that fails, and publishes the id to
 * activeSessionId on the main dispatcher. With a session, it checks block status, registers
 * WebSocket handlers for the session's messages, status and signals plus the current party's user
 * signals, and marks the session read. It then fetches the transcript and applies it with
 * loadInitialMessages on the main dispatcher. The Compose message list and scroll state therefore
 * fill only after the live subscriptions exist.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.peldatix.app.data.remote.ChatWebSocketClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun sellerCustomerChatSessionSetup(
    effectiveSellerId: Long?, contextProductId: Long?, effectiveCustomerId: Long,
    jwtToken: String?, myUserId: Long, isSellerMode: Boolean, targetPartyFallbackId: Long,
    chatWsClient: ChatWebSocketClient?, activeSessionId: MutableState<Long?>,
    isConversationBlocked: MutableState<Boolean>, blockedByUserId: MutableState<Long?>,
    customerName: String, coroutineScope: CoroutineScope,
    messages: androidx.compose.runtime.snapshots.SnapshotStateList<LiveInstantMessage>,
    listState: LazyListState, contextProductName: String?,
    contextProductPrice: Double?, contextProductImage: String
) {
    // A local copy is kept so the later steps use the id obtained here directly rather than
    // rereading the Compose state.
    var currSessId = activeSessionId.value
    
    // 1. Create the session if not already created
    if (currSessId == null || currSessId <= 0L) {
        // Any exception from either create request is printed and swallowed. currSessId then stays
        // unset and the guard below ends the setup.
        try {
            val sellerParam = if (effectiveSellerId != null) "&sellerId=$effectiveSellerId" else ""
            // The product filter is added only for a positive id. It also decides whether a
            // fallback request is attempted.
            val pQuery = if (contextProductId != null && contextProductId > 0L) "&productId=$contextProductId" else ""
            val sUrl = "https://api.shop.example/api/v1/chat/sessions?customerId=${effectiveCustomerId}${sellerParam}${pQuery}"
            val connection = java.net.URL(sUrl).openConnection() as java.net.HttpURLConnection
            connection.connectTimeout = 4000
            connection.readTimeout = 4000
            connection.requestMethod = "POST"
            if (!jwtToken.isNullOrBlank()) connection.setRequestProperty("Authorization", "Bearer $jwtToken")
            if (myUserId != -1L) connection.setRequestProperty("X-User-Id", myUserId.toString())
            
            try {
            // A non-2xx reply with a product filter triggers one retry without it. Without a
            // filter, a failure leaves no session and the setup stops.
            if (connection.responseCode in 200..299) {
                val responseStr = connection.inputStream.bufferedReader().use { it.readText() }
                val sessionObj = org.json.JSONObject(responseStr)
                val dataObj = sessionObj.optJSONObject("data")
                if (dataObj != null) {
                    // optLong yields 0 when "id" is missing or not numeric, and the guard below
                    // treats 0 as no session.
                    currSessId = dataObj.optLong("id")
                    withContext(Dispatchers.Main) { activeSessionId.value = currSessId }
                }
            } else if (pQuery.isNotBlank()) {
                // Fallback without productId target
                val fUrl = "https://api.shop.example/api/v1/chat/sessions?customerId=${effectiveCustomerId}${sellerParam}"
                val fConn = java.net.URL(fUrl).openConnection() as java.net.HttpURLConnection
                fConn.connectTimeout = 4000
                fConn.readTimeout = 4000
                fConn.requestMethod = "POST"
                if (!jwtToken.isNullOrBlank()) fConn.setRequestProperty("Authorization", "Bearer $jwtToken")
                if (myUserId != -1L) fConn.setRequestProperty("X-User-Id", myUserId.toString())
                
                try {
                if (fConn.responseCode in 200..299) {
                    val fRes = fConn.inputStream.bufferedReader().use { it.readText() }
                    val fObj = org.json.JSONObject(fRes)
                    val fData = fObj.optJSONObject("data")
                    if (fData != null) {
                        currSessId = fData.optLong("id")
                        withContext(Dispatchers.Main) { activeSessionId.value = currSessId }
                    }
                }
                } finally { fConn.disconnect() }
            }
            } finally { connection.disconnect() }
        } catch (e: Exception) { e.printStackTrace() }
    }
    
    // Stop if no session was obtained
    if (currSessId == null || currSessId <= 0L) return
    
    // 2. Determine active parties
    val safeSessId = currSessId
    // A seller talks to the customer; a customer talks to the supplied fallback party.
    val targetPartyId = if (isSellerMode) effectiveCustomerId else targetPartyFallbackId
    
    // 3. Check block status
    checkBlockStatus(myUserId, jwtToken, isConversationBlocked, blockedByUserId, targetPartyId)
    
    // 4. Register WS listeners
    chatWsClient?.subscribeToSessionWithCallback(
        safeSessId, 
        IncomingChatMessageHandler(isSellerMode, myUserId, effectiveCustomerId, customerName, coroutineScope, messages, listState)
    )
    // Status events from the session go to BlockStatusHandler, which shares the same block-state
    // holders that checkBlockStatus just set.
    chatWsClient?.subscribeToSessionStatusWithCallback(
        safeSessId, 
        BlockStatusHandler(coroutineScope, isConversationBlocked, blockedByUserId)
    )
    chatWsClient?.subscribeToSignals(safeSessId)
    
    // In seller mode this prefers a positive myUserId, then effectiveSellerId, then 1. For
    // example, myUserId -1 with a null seller id gives 1.
    val myCurrentPartyId = if (isSellerMode) {
        (if (myUserId > 0) myUserId else effectiveSellerId ?: 1L)
    } else effectiveCustomerId
    
    // A customer id of 0 skips the user-signal subscription.
    if (myCurrentPartyId != 0L) {
        chatWsClient?.subscribeToUserSignals(isSellerMode, myCurrentPartyId)
    }

    // Mark read immediately
    try {
        val markReadUrl = "https://api.shop.example/api/v1/chat/sessions/${currSessId}/mark-read?readerUserId=$myUserId"
        val markUrlConn = java.net.URL(markReadUrl).openConnection() as java.net.HttpURLConnection
        markUrlConn.requestMethod = "POST"
        if (!jwtToken.isNullOrBlank()) markUrlConn.setRequestProperty("Authorization", "Bearer $jwtToken")
        markUrlConn.connectTimeout = 2000
        markUrlConn.readTimeout = 2000
        // Reading responseCode forces the request to be sent. The code itself is ignored, and any
        // failure is swallowed by the empty catch so the history load still runs.
        try { markUrlConn.responseCode } finally { markUrlConn.disconnect() }
    } catch (e: Exception) {}

    // 5. Pull message transcript history
    val serverMsgs = fetchMessagesFromServer(
        jwtToken, myUserId, isSellerMode, effectiveCustomerId, customerName, contextProductName, contextProductPrice, contextProductImage, currSessId
    )
    
    // 6. Apply server messages on the main thread
    withContext(Dispatchers.Main) {
        // The shared SnapshotStateList and LazyListState are changed only here on the main
        // dispatcher, after the transcript fetch has finished.
        loadInitialMessages(
            messages, serverMsgs, isSellerMode, targetPartyFallbackId, customerName,
            contextProductName, contextProductPrice, contextProductImage, listState, coroutineScope
        )
    }
}
