/*
 * Receives Firebase Cloud Messaging traffic, sends refreshed push tokens to the backend, and turns
 * incoming data messages into Android notifications. onMessageReceived sorts each message into one
 * of three paths: call requests go to showCallNotification, chat messages may be silenced when the
 * user already has a chat or support screen open, and everything else is recorded by
 * saveNotification and then drawn by showNotification. Call and chat decisions read flags from
 * CallingStateManager, while the notification history lives as a JSON list in the injected
 * SharedPreferences. Background work, meaning token uploads and notification image downloads, runs
 * on one IO scope that is cancelled in onDestroy.
 */
package com.peldatix.app.core.network

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.RingtoneManager
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.peldatix.app.MainActivity
import com.peldatix.app.R
import com.peldatix.app.data.remote.AuthApi
import com.peldatix.app.domain.model.FcmTokenRequest
import com.peldatix.app.domain.model.LocalNotification
import dagger.hilt.android.AndroidEntryPoint
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@AndroidEntryPoint(FirebaseMessagingService::class)
class FCMService : Hilt_FCMService() {

    @Inject
    lateinit var authApi: AuthApi

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    @Inject
    lateinit var gson: Gson

    /**
     * A SupervisorJob keeps one failed launch, such as a token upload or an image download, from
     * cancelling the others that share this scope.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + job)

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        kotlin.io.println("FCM Token: $token")
        // Falls back to "ar" when no language has been saved, so the backend always receives a
        // language along with the token.
        val preferredLang = sharedPreferences.getString("app_language", "ar") ?: "ar"
        // The upload runs off the main thread, and any failure is only printed, so a token that
        // fails to upload is not retried here.
        scope.launch {
            try {
                authApi.updateFcmToken(FcmTokenRequest(token, preferredLang))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        // The "type" data key controls both routing and later channel choice; when it is missing,
        // type is null, which showNotification treats like "marketing".
        val type = message.data["type"]

        if (type == "CALL_REQUEST") {
            // A call request that arrives while a call or support session is open is dropped
            // entirely: it is neither saved nor shown.
            if (CallingStateManager.isCallActive || CallingStateManager.isSupportActive) {
                Log.d("FCMService", "Ignoring incoming call request because a call is active or support is open.")
                return
            }
            showCallNotification(message.data)
            return
        }

        // Values from the notification payload take precedence over the data map, so a message
        // carrying both uses the notification's title and body.
        val title = message.notification?.title ?: message.data["title"] ?: "Notification"
        val body = message.notification?.body ?: message.data["body"] ?: ""
        val targetType = message.data["targetType"]
        val targetId = message.data["targetId"]

        // Suppression logic if user is currently inside an open chat or support screen
        if (type == "chat" || targetType == "seller_chat" || targetType == "chat" || targetType == "support") {
            val isSupportActive = CallingStateManager.isSupportActive
            // This is true only when neither support nor chat is active, so the check that follows
            // runs only when one of those screens is open and the app is in the foreground.
            val shouldSuppressItKeepActive = !isSupportActive && !CallingStateManager.isChatActive
            val isAppClosed = !CallingStateManager.isAppInForeground

            if (!shouldSuppressItKeepActive && !isAppClosed) {
                val sessionId = CallingStateManager.activeChatSessionId
                val incomingSessionId = message.data["sessionId"] ?: targetId
                
                // The banner is suppressed when either id is missing, when both ids match, or when
                // the incoming id is "0". For example, with the open chat at "42", an incoming
                // "42" is silenced, while "57" falls through and shows a banner.
                if (sessionId.isNullOrBlank() || incomingSessionId.isNullOrBlank() || sessionId == incomingSessionId || incomingSessionId == "0") {
                    Log.d("FCMService", "Suppressing chat notification banner because user is actively inside the chat screen.")
                    // The message is still written to history, so it shows up in the in-app list
                    // even though no banner appears.
                    saveNotification(title, body, targetType, targetId)
                    return
                }
            }
        }

        // Save to local prefs history
        saveNotification(title, body, targetType, targetId)

        // Do not manually display non-chat notifications if they have a 'notification' object while backgrounded:
        // the Android OS renders that notification itself, so displaying it manually would create a duplicate.
        // In the foreground it is shown manually so the user still sees an alert banner.
        if (type != "chat" && !CallingStateManager.isAppInForeground && message.notification != null) {
            Log.d("FCMService", "Suppressing manual notification banner because app is in background and OS will automatically display the notification.")
            return
        }

        // Notifications that share an id replace each other. For example, every chat message with
        // sessionId "42" uses "42".hashCode() = 1662, so only the newest message of that session
        // stays visible.
        val notificationId = when (type) {
            "chat" -> {
                // Group all chat messages for the same sessionId into a single notification
                val sessionId = message.data["sessionId"] ?: "default_chat"
                sessionId.hashCode()
            }
            "marketing" -> {
                val campaignId = message.data["campaignId"]
                // Messages from the same campaign collapse into one notification; without a
                // campaignId, an identical title and body produce the same id and also replace
                // each other.
                campaignId?.hashCode() ?: (title + body).hashCode()
            }
            else -> (title + body).hashCode()
        }
        showNotification(title, body, type, targetType, targetId, notificationId, message.data)
    }

    private fun showCallNotification(data: Map<String, String>) {
        val sessionId = data["sessionId"] ?: ""
        val callType = data["callType"] ?: "voice"
        val senderName = data["senderName"] ?: "Support"
        val title = "PELDATIX Support"
        // The call type picks between the video and voice wording, and any value other than
        // "video" is treated as voice.
        val body = if (callType == "video") "اتصال فيديو وارد من $senderName..." else "اتصال صوتي وارد من $senderName..."
        // Because the id is fixed, a new call request replaces any call notification that is
        // already showing, and both the accept and decline intents carry this same id.
        val notificationId = 1001

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelId = "peldatix_incoming_calls"
        
        // When this channel id already exists, creating it again leaves the stored sound and
        // importance unchanged; only the name and description get updated.
        val channel = NotificationChannel(
            channelId,
            "Incoming Calls",
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = "Peldatix Incoming Calls Channel"
            val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
            setSound(soundUri, audioAttributes)
            enableVibration(true)
        }
        notificationManager.createNotificationChannel(channel)

        val acceptIntent = Intent(this, MainActivity::class.java).apply {
            // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity when there is one, so it
            // gets these extras as a new intent instead of a second copy starting.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("open_direct_chat", true)
            putExtra("accept_call", true)
            putExtra("call_type", callType)
            putExtra("sessionId", sessionId)
            putExtra("customer_name", senderName)
            putExtra("caller_avatar", data["avatarUrl"] ?: data["senderAvatar"] ?: "")
            putExtra("target_user_id", data["senderId"] ?: "")
            putExtra("notification_id", notificationId)
        }
        
        // The request codes 102, 103 and 104 are fixed, so FLAG_UPDATE_CURRENT makes each new call
        // overwrite the extras held by the previous call's pending intents.
        val acceptPendingIntent = PendingIntent.getActivity(
            this, 102, acceptIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Direct Decline Action via Broadcast Receiver
        val declineIntent = Intent(this, CallDismissReceiver::class.java).apply {
            putExtra("notification_id", notificationId)
            putExtra("sessionId", sessionId)
        }
        val declinePendingIntent = PendingIntent.getBroadcast(
            this, 103, declineIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        
        // Full-screen intent to ring on lock-screen if app is backgrounded
        val fullScreenIntent = PendingIntent.getActivity(
            this, 104, acceptIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)

        val largeIconBitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setLargeIcon(largeIconBitmap)
            .setContentTitle(title)
            .setContentText(body)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setFullScreenIntent(fullScreenIntent, true)
            .setContentIntent(acceptPendingIntent)
            .setAutoCancel(true)
            .setOngoing(true)
            .setSound(soundUri, AudioManager.STREAM_RING)
            .addAction(android.R.drawable.ic_menu_call, if (java.util.Locale.getDefault().language == "ar") "رد" else "Accept", acceptPendingIntent)
            .addAction(android.R.drawable.ic_menu_close_clear_cancel, if (java.util.Locale.getDefault().language == "ar") "رفض" else "Decline", declinePendingIntent)

        notificationManager.notify(notificationId, notificationBuilder.build())
    }

    private fun saveNotification(title: String, body: String, targetType: String?, targetId: String?) {
        try {
            // A TypeToken keeps the generic element type, so Gson can rebuild LocalNotification
            // objects instead of raw maps.
            val listType = object : TypeToken<ArrayList<LocalNotification>>() {}.type
            val existingJson = sharedPreferences.getString("local_notifications", null)
            val existingList: MutableList<LocalNotification> = if (existingJson != null) {
                gson.fromJson(existingJson, listType)
            } else {
                mutableListOf()
            }
            val newItem = LocalNotification(
                id = UUID.randomUUID().toString(),
                title = title,
                body = body,
                targetType = targetType ?: "none",
                targetId = targetId,
                timestamp = System.currentTimeMillis()
            )
            // Entries are stored newest first. With 30 saved entries, adding one makes 31,
            // take(30) then drops the oldest, and the list never grows past 30.
            existingList.add(0, newItem)
            // Keep only last 30 notifications
            val limitedList = if (existingList.size > 30) existingList.take(30).toMutableList() else existingList
            sharedPreferences.edit().putString("local_notifications", gson.toJson(limitedList)).apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showNotification(
        title: String,
        body: String,
        type: String?,
        targetType: String?,
        targetId: String?,
        notificationId: Int,
        data: Map<String, String> = emptyMap()
    ) {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        
        val isChat = type == "chat"
        // Chat messages and all other messages use two separate channels, so users can change the
        // sound and importance of each one on its own.
        val channelId = if (isChat) "peldatix_chat_messages" else "peldatix_general_channel"
        val channelName = if (isChat) "Support Chat Messages" else "إشعارات وتنبيهات لوكشفونو"
        
        val channel = NotificationChannel(
            channelId,
            channelName,
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = if (isChat) "Incoming messages from support agent" else "إشعارات المتجر وتحديثات المنتجات والعروض"
            enableVibration(true)
            vibrationPattern = longArrayOf(0, 250, 150, 250) // 2 short pulses for extra-noticeable alert
            enableLights(true)
            lightColor = 0xFFD4AF37.toInt() // Gold LED indicator
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
            setSound(soundUri, audioAttributes)
        }
        notificationManager.createNotificationChannel(channel)

        val intent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            
            // A null type follows the same routing as "marketing", checked in the order product,
            // category, link and then seller app; product, category and link need a non-null
            // targetId.
            if (type == "marketing" || type == null) {
                // Determine routing target based on targetType
                if (targetType == "product" && targetId != null) {
                    putExtra("productId", targetId)
                } else if (targetType == "category" && targetId != null) {
                    putExtra("categoryId", targetId)
                } else if (targetType == "link" && targetId != null) {
                    putExtra("url", targetId)
                } else if (targetType == "seller_app" || data["open_seller_app"] == "true") {
                    putExtra("open_seller_app", true)
                }
                
                // Also support loose extras
                if (data["productId"] != null) putExtra("productId", data["productId"])
            } else if (type == "chat") {
                val isSupport = data["subType"] == "support" || data["open_support"] == "true" || data["isSupportChat"] == "true"
                // Support flags win: a message marked as both support and seller chat opens
                // support. A chat message with neither marking also falls through to support.
                val isSellerChat = !isSupport && (data["subType"] == "seller_customer" || data["isSellerChat"] == "true")

                if (isSellerChat) {
                    putExtra("open_seller_chat", true)
                    putExtra("customer_name", data["senderName"] ?: title)
                    putExtra("is_seller_mode", data["isSellerMode"] == "true")
                    data["sessionId"]?.let { putExtra("sessionId", it) }
                } else {
                    putExtra("open_support", true)
                    data["sessionId"]?.let { putExtra("sessionId", it) }
                }
            }
        }

        // The changing request code keeps each notification's tap intent separate, so
        // FLAG_UPDATE_CURRENT does not overwrite the routing extras of notifications that are
        // already on screen.
        val pendingIntent = PendingIntent.getActivity(
            this, 
            System.currentTimeMillis().toInt(), 
            intent, 
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val largeIconBitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)

        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setLargeIcon(largeIconBitmap)
            .setContentTitle(title)
            .setContentText(body)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setColor(0xFFD4AF37.toInt())
            .setVibrate(longArrayOf(0, 250, 150, 250))
            .setCategory(NotificationCompat.CATEGORY_STATUS)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)

        // Smart Product Deep Links & Seller Dash actions
        val isAr = com.peldatix.app.core.util.LocalizationManager.isArabic(this)
        // A targetId counts only when targetType is "product"; otherwise the data's productId is
        // used. For example, targetType "category" with a data productId of "9" still adds both
        // actions below using "9".
        val productId = (if (targetType == "product") targetId else null) ?: data["productId"]
        // A targetId counts as a productId only when targetType is "product"; a productId in the
        // data also adds the store and seller actions.
        if (targetType == "product" || !productId.isNullOrBlank()) {
            // Action 1: View in Store
            val viewIntent = Intent(this, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("productId", productId)
                putExtra("targetType", "product")
            }
            // Offsetting the notification id keeps these request codes apart from each other. For
            // example, id 500 gives 510 for the store action and 520 for the seller action.
            val viewPendingIntent = PendingIntent.getActivity(
                this, notificationId + 10, viewIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            notificationBuilder.addAction(
                android.R.drawable.ic_menu_view,
                if (isAr) "عرض في المتجر ↗" else "View in Store ↗",
                viewPendingIntent
            )

            // Action 2: Go to Seller Dashboard
            val sellerIntent = Intent(this, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("open_seller_app", true)
                putExtra("targetType", "seller_app")
            }
            val sellerPendingIntent = PendingIntent.getActivity(
                this, notificationId + 20, sellerIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            notificationBuilder.addAction(
                android.R.drawable.ic_menu_agenda,
                if (isAr) "لوحة البائع 📊" else "Seller Hub 📊",
                sellerPendingIntent
            )
        }

        // Add RemoteInput Direct Reply Action for Chat Messages
        if (isChat) {
            val replyLabel = if (isAr) "اكتب رداً..." else "Type a reply..."
            val remoteInput = RemoteInput.Builder("key_text_reply")
                .setLabel(replyLabel)
                .build()

            // A missing sessionId becomes -1, and so does any value that cannot be read as a
            // number, such as "abc", so the receiver always gets a Long.
            val sessionIdStr = data["sessionId"] ?: (-1L).toString()
            val sessionIdLong = sessionIdStr.toLongOrNull() ?: -1L

            val replyIntent = Intent(this, DirectReplyReceiver::class.java).apply {
                action = "com.peldatix.app.ACTION_DIRECT_REPLY"
                putExtra("sessionId", sessionIdLong)
                putExtra("notificationId", notificationId)
                putExtra("title", title)
                // The title is passed as senderName because the sender's name from the data is not
                // used on this path.
                putExtra("senderName", title)
            }

            val flags = PendingIntent.FLAG_UPDATE_CURRENT or
                    // From Android 12 on, a PendingIntent must be declared mutable so the system
                    // can add the typed reply text; on earlier versions the FLAG_UPDATE_CURRENT
                    // value alone is passed.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0

            val replyPendingIntent = PendingIntent.getBroadcast(
                this,
                notificationId,
                replyIntent,
                flags
            )

            val action = NotificationCompat.Action.Builder(
                android.R.drawable.ic_menu_send,
                if (isAr) "رد" else "Reply",
                replyPendingIntent
            )
                .addRemoteInput(remoteInput)
                .setAllowGeneratedReplies(true)
                .build()

            notificationBuilder.addAction(action)
        }

        val imageUrl = data["image"] ?: data["imageUrl"] ?: ""
        if (imageUrl.isNotBlank()) {
            // When there is an image, posting waits until the download finishes or fails, with up
            // to 3 seconds each for connecting and reading. If the scope is cancelled before that,
            // this notification is never posted.
            scope.launch {
                try {
                    val url = URL(imageUrl)
                    val connection = url.openConnection() as HttpURLConnection
                    val bitmap = try {
                        connection.doInput = true
                        connection.connectTimeout = 3000
                        connection.readTimeout = 3000
                        connection.connect()
                        connection.inputStream.use { BitmapFactory.decodeStream(it) }
                    } finally {
                        // Disconnecting in finally closes the connection even when connecting or
                        // decoding throws.
                        connection.disconnect()
                    }
                    // decodeStream returns null when the bytes are not an image it can read, so
                    // this case falls back to plain expanded text.
                    if (bitmap != null) {
                        notificationBuilder.setStyle(NotificationCompat.BigPictureStyle()
                            .bigPicture(bitmap)
                            .bigLargeIcon(null as Bitmap?)
                            .setBigContentTitle(title)
                            .setSummaryText(body)
                        )
                    } else {
                        notificationBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(body))
                    }
                } catch (e: Exception) {
                    notificationBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(body))
                }
                notificationManager.notify(notificationId, notificationBuilder.build())
            }
        } else {
            notificationBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(body))
            notificationManager.notify(notificationId, notificationBuilder.build())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the job stops token uploads and image downloads that are still running once
        // the service is destroyed.
        job.cancel()
    }
}
