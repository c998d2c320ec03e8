/*
 * Handles a reply typed straight into a chat notification. It reads the RemoteInput text, shows a
 * "Sending" state under the same notification id, works out sender and session ids from shared
 * preferences and intent extras, then posts the message through ChatApi on an IO coroutine.
 * goAsync keeps the broadcast alive until the coroutine's finally block calls finish. The outcome
 * then replaces the notification with a sent or failed state.
 */
package com.peldatix.app.core.network

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import com.peldatix.app.R
import com.peldatix.app.core.util.LocalizationManager
import com.peldatix.app.data.remote.ChatApi
import com.peldatix.app.domain.model.MessageRequest
import dagger.hilt.android.AndroidEntryPoint
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@AndroidEntryPoint(android.content.BroadcastReceiver::class)
class DirectReplyReceiver : Hilt_DirectReplyReceiver() {

    @Inject lateinit var chatApi: ChatApi
    @Inject lateinit var sharedPreferences: SharedPreferences

    companion object {
        const val KEY_TEXT_REPLY = "key_text_reply"
        const val ACTION_DIRECT_REPLY = "com.peldatix.app.ACTION_DIRECT_REPLY"
        const val CHAT_CHANNEL_ID = "peldatix_chat_messages"
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The generated Hilt base class performs field injection here, so this call must run
        // before chatApi or sharedPreferences are touched.
        super.onReceive(context, intent)
        
        val remoteInput = RemoteInput.getResultsFromIntent(intent)
        val replyText = remoteInput?.getCharSequence(KEY_TEXT_REPLY)?.toString()?.trim()

        // An intent with no RemoteInput results, or an empty or whitespace-only reply, ends here
        // with no notification change and no network call.
        if (replyText.isNullOrBlank()) return

        // -1 marks a missing notificationId extra, and every notification update below is skipped
        // in that case.
        val notificationId = intent.getIntExtra("notificationId", -1)
        val senderName = intent.getStringExtra("title") ?: intent.getStringExtra("senderName") ?: "PELDATIX Support"
        val intentSessionId = intent.getLongExtra("sessionId", -1L)
        val isArabic = LocalizationManager.isArabic(context)

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // 1. Send immediate provisional UX update (Sending state)
        if (notificationId != -1) {
            val provisionalNotification = NotificationCompat.Builder(context, CHAT_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(senderName)
                .setContentText(if (isArabic) "جاري الإرسال: $replyText" else "Sending: $replyText")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .build()
            // Posting under the same id replaces the notification the reply was typed into.
            notificationManager.notify(notificationId, provisionalNotification)
        }

        // 2. Resolve user identity, falling back to a negative id derived from the guest session id
        val userId = if (sharedPreferences.contains("user_id")) {
            // A stored id of zero or below becomes null, so it takes the guest path just like a
            // missing key.
            sharedPreferences.getLong("user_id", -1L).takeIf { it > 0L }
        } else null

        val finalSenderId = if (userId != null) {
            userId
        } else {
            val sessionIdStr = sharedPreferences.getString("session_id", null)
                ?.takeIf { it.isNotEmpty() }
                ?: ("guest_${UUID.randomUUID()}").also {
                    sharedPreferences.edit().putString("session_id", it).apply()
                }
            
            val hashValue = sessionIdStr.hashCode().toLong()
            // Forces the hash into the negative range: a hash of 12345 gives -12345, -678 stays
            // -678, and 0 becomes -1001.
            when {
                hashValue > 0L -> -hashValue
                hashValue < 0L -> hashValue
                else -> -1001L
            }
        }

        // A missing or non-positive sessionId extra falls back to session 1.
        val finalSessionId = if (intentSessionId > 0L) intentSessionId else 1L

        // 3. Execute async network message dispatch
        val pendingResult = goAsync()

        // Each broadcast gets its own scope. The scope is never cancelled, so the coroutine's
        // lifetime is bounded only by the send call and the finish in finally.
        CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
            try {
                // Any exception thrown by sendMessage skips the sent notification and lands in the
                // catch below.
                val response = chatApi.sendMessage(
                    MessageRequest(
                        sessionId = finalSessionId,
                        senderId = finalSenderId,
                        senderType = "user",
                        message = replyText,
                        userId = finalSenderId
                    )
                )

                if (notificationId != -1) {
                    val sentNotification = NotificationCompat.Builder(context, CHAT_CHANNEL_ID)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(senderName)
                        .setContentText(if (isArabic) "أنت: $replyText (تم الإرسال ✓)" else "You: $replyText (Sent ✓)")
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setAutoCancel(true)
                        .setTimeoutAfter(8000L) // Auto-disappear after success
                        .build()
                    // The sent state replaces the sending notification and disappears after 8000
                    // ms.
                    notificationManager.notify(notificationId, sentNotification)
                }
            } catch (e: Exception) {
                Log.e("DirectReplyReceiver", "Failed to send direct reply", e)
                if (notificationId != -1) {
                    val failedNotification = NotificationCompat.Builder(context, CHAT_CHANNEL_ID)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(senderName)
                        .setContentText(if (isArabic) "تعذر إرسال الرد، يرجى فتح التطبيق." else "Failed to send reply. Please open app.")
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setAutoCancel(true)
                        .build()
                    // The failed state stays until tapped, because no timeout is set.
                    notificationManager.notify(notificationId, failedNotification)
                }
            } finally {
                // Runs on success and failure alike, so the pending broadcast is always completed.
                pendingResult.finish()
            }
        }
    }
}
