/*
 * Turns a tap on a search result into a chat. It flags a session start, POSTs both user ids to the
 * chat-sessions endpoint on the IO dispatcher, and then, back in the caller's scope, either shows
 * a toast or closes the new-chat dialog and sets the selected thread. The caller's MutableStates
 * carry every outcome back to its UI.
 */
package com.peldatix.app.presentation.chat

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.peldatix.app.presentation.seller.SellerMessageThread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Tap on a user found by the new-chat search: opens (or reuses) the direct chat session with that
 * user and shows it in the chat dialog.
 */
internal fun getCustomerThreadClick(
    myUserId: Long,
    userId: Long,
    context: Context,
    isRtl: Boolean,
    coroutineScope: CoroutineScope,
    isStartingSession: MutableState<Boolean>,
    name: String,
    avatar: String?,
    username: String,
    jwtToken: String,
    showNewChatDialog: MutableState<Boolean>,
    selectedThreadForChat: MutableState<SellerMessageThread?>
): () -> Unit = {
    isStartingSession.value = true
    coroutineScope.launch {
        // The blocking request runs off the main thread; the block evaluates to the session id, or
        // null on a non-2xx status or on any exception.
        val sessionId = withContext(Dispatchers.IO) {
            var conn: java.net.HttpURLConnection? = null
            try {
                conn = java.net.URL("https://api.marketplace.example/api/v1/chat/sessions?customerId=$myUserId&sellerId=$userId")
                    .openConnection() as java.net.HttpURLConnection
                conn.requestMethod = "POST"
                conn.setRequestProperty("Authorization", "Bearer $jwtToken")
                if (conn.responseCode in 200..299) {
                    // optLong gives 0 when data has no id, and the check below rejects 0 just as
                    // it rejects null.
                    org.json.JSONObject(conn.inputStream.bufferedReader().use { it.readText() }).optJSONObject("data")?.optLong("id")
                } else null
            } catch (e: Exception) {
                null
            } finally {
                conn?.disconnect()
            }
        }
        // Reset on both paths before branching, so the pending flag never outlives the request.
        isStartingSession.value = false
        if (sessionId == null || sessionId <= 0L) {
            Toast.makeText(context, if (isRtl) "تعذر بدء المحادثة" else "Could not start the chat", Toast.LENGTH_SHORT).show()
        } else {
            showNewChatDialog.value = false
            // The session id doubles as the thread's string id, e.g. session 42 gives id "42"; the
            // searching user becomes the customer and the tapped user the seller.
            selectedThreadForChat.value = SellerMessageThread(
                id = sessionId.toString(), sessionId = sessionId, customerId = myUserId, sellerId = userId, customerName = name,
                customerAvatar = avatar, lastMessage = "", isC2C = true, recipientUsername = username
            )
        }
    }
}
