/*
 * Sends a chat message as JSON in a POST request to the chat endpoint on the calling dispatcher.
 * On a 200 or 201 response it switches to the main thread, clears the input text and appends a
 * local copy of the message to the recent messages. After a success or a caught failure, the
 * finally block resets the sending flag on the main thread.
 */
package com.peldatix.app.presentation.vendor

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend fun sendReviewReplyRequest(
    sharedPrefs: SharedPreferences,
    jwtToken: String?,
    textToSend: String,
    chatReplyText: MutableState<String>,
    recentChatMessages: MutableState<List<JSONObject>>,
    isSendingChatReply: MutableState<Boolean>
) {
    var conn: HttpURLConnection? = null
    try {
        // -1 means no stored user id. In that case the X-User-Id header is skipped, but -1 is
        // still sent as userId and senderId in the payload.
        val userId = sharedPrefs.getLong("user_id", -1L)
        val url = URL("https://api.vendor-app.example/api/v1/chat/message")
        conn = (url.openConnection() as HttpURLConnection).apply {
            connectTimeout = 4000
            readTimeout = 4000
            requestMethod = "POST"
            setRequestProperty("Content-Type", "application/json")
            // The Authorization header is added only when the token is non-null and not blank.
            if (!jwtToken.isNullOrBlank()) setRequestProperty("Authorization", "Bearer $jwtToken")
            if (userId != -1L) setRequestProperty("X-User-Id", userId.toString())
            doOutput = true
        }
        val payload = JSONObject().apply {
            put("userId", userId)
            put("senderType", "user")
            put("senderId", userId)
            put("message", textToSend)
            put("content", textToSend)
        }
        // `use` closes the stream after writing. Kotlin's toByteArray encodes the text as UTF-8.
        conn.outputStream.use { os: OutputStream ->
            val bytes = payload.toString().toByteArray()
            os.write(bytes)
        }
        // Reading responseCode waits for the server's status. Any other status, such as 400,
        // leaves the input and the message list unchanged.
        val code = conn.responseCode
        if (code == 200 || code == 201) {
            withContext(Dispatchers.Main) {
                chatReplyText.value = ""
                val localMsg = JSONObject().apply {
                    put("senderType", "user")
                    put("content", textToSend)
                    put("message", textToSend)
                    put("senderName", "أنت")
                }
                // A new list is assigned instead of changing the old one, so the state holder sees
                // a new value.
                recentChatMessages.value = recentChatMessages.value + localMsg
            }
        }
    } catch (e: Exception) {
        // Cancellation is rethrown so the coroutine still cancels and is not treated as a send
        // failure.
        if (e is CancellationException) throw e
        // Other send failures are ignored; the sending flag is still reset below.
    } finally {
        // The null-safe call covers the case where openConnection threw before conn was set.
        conn?.disconnect()
        withContext(Dispatchers.Main) {
            isSendingChatReply.value = false
        }
    }
}
