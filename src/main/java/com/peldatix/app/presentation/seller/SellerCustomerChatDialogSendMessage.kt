package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sends one chat message in four steps: it makes sure a chat session exists, uploads any
 * attachment, posts the message, and then updates the optimistic local entry whose id is tempId.
 * The network calls use blocking HttpURLConnection, so callers should run this on a background
 * dispatcher. Every change to the Compose state (session id, message list, blocked flag) is
 * switched to Dispatchers.Main.
 */
suspend fun sellerCustomerChatDialogSendMessage(
    effectiveSellerId: Long?,
    contextProductId: Long?,
    effectiveCustomerId: Long,
    jwtToken: String?,
    myUserId: Long,
    text: String,
    isVoice: Boolean,
    audioPath: String?,
    imageUrl: String?,
    isVideo: Boolean,
    videoUrl: String?,
    activeSessionIdDelegate: MutableState<Long?>,
    messages: SnapshotStateList<LiveInstantMessage>,
    context: android.content.Context,
    tempId: String,
    isSellerMode: Boolean,
    targetPartyFallbackId: Long,
    isConversationBlockedDelegate: MutableState<Boolean>
) {
    // The local copy is updated when a session is created, so later steps use the new id without
    // reading the state back.
    var sessId = activeSessionIdDelegate.value
    // ── Create session if needed ──────────────────────────────────
    if (sessId == null || sessId <= 0L) {
        // Both connections are declared outside the try so the finally block can disconnect
        // whichever ones were actually opened.
        var sessConnOpen: java.net.HttpURLConnection? = null
        var fbConnOpen: java.net.HttpURLConnection? = null
        try {
            var sessUrlStr = "https://api.marketplace.example/api/v1/chat/sessions?customerId=$effectiveCustomerId"
            if (effectiveSellerId != null) sessUrlStr += "&sellerId=$effectiveSellerId"
            // For example, customerId 7, sellerId 3 and productId 12 give
            // "?customerId=7&sellerId=3&productId=12". A null or non-positive product id is left
            // out.
            if (contextProductId != null && contextProductId > 0L) sessUrlStr += "&productId=$contextProductId"

            var fallback = false
            val sessUrl = java.net.URL(sessUrlStr)
            val sessConn =
                sessUrl.openConnection() as java.net.HttpURLConnection
            sessConnOpen = sessConn
            // A connect or read timeout throws, and the catch below swallows it, so sessId stays
            // unset and the message is later marked failed.
            sessConn.connectTimeout = 4000
            sessConn.readTimeout = 4000
            sessConn.requestMethod = "POST"
            if (!jwtToken.isNullOrBlank()) sessConn.setRequestProperty(
                "Authorization",
                "Bearer $jwtToken"
            )
            if (myUserId != -1L) sessConn.setRequestProperty(
                "X-User-Id",
                myUserId.toString()
            )

            // Reading responseCode sends the POST, which has no body.
            val sessResponseCode = sessConn.responseCode
            if (sessResponseCode in 200..299) {
                val responseText =
                    sessConn.inputStream.bufferedReader().use { it.readText() }
                val json = org.json.JSONObject(responseText)
                val data = json.optJSONObject("data")
                // optLong gives 0 when "id" is missing, and a missing "data" object gives null.
                // Either value is written to state, and the <= 0 check further down still stops
                // the send.
                sessId = data?.optLong("id")
                withContext(Dispatchers.Main) {
                    activeSessionIdDelegate.value = sessId
                }
            } else {
                // The retry only runs after a non-2xx reply. An exception skips straight to the
                // catch.
                fallback = true
            }

            // Without a product id the first request already had no product, so retrying would
            // repeat the same call.
            if (fallback && contextProductId != null && contextProductId > 0L) {
                // Retry session creation without the product id
                val fbUrl = java.net.URL("https://api.marketplace.example/api/v1/chat/sessions?customerId=$effectiveCustomerId${if (effectiveSellerId != null) "&sellerId=$effectiveSellerId" else ""}")
                val fbConn = fbUrl.openConnection() as java.net.HttpURLConnection
                fbConnOpen = fbConn
                fbConn.connectTimeout = 4000
                fbConn.readTimeout = 4000
                fbConn.requestMethod = "POST"
                if (!jwtToken.isNullOrBlank()) fbConn.setRequestProperty("Authorization", "Bearer $jwtToken")
                if (myUserId != -1L) fbConn.setRequestProperty("X-User-Id", myUserId.toString())

                val fbResponseCode = fbConn.responseCode
                if (fbResponseCode in 200..299) {
                    val responseText = fbConn.inputStream.bufferedReader().use { it.readText() }
                    val json = org.json.JSONObject(responseText)
                    val data = json.optJSONObject("data")
                    sessId = data?.optLong("id")
                    withContext(Dispatchers.Main) {
                        activeSessionIdDelegate.value = sessId
                    }
                }
            }
        } catch (e: Exception) { /* silently fail */ } finally {
            sessConnOpen?.disconnect()
            fbConnOpen?.disconnect()
        }
    }


    // ── Upload attached audio, image or video ──
    var finalContent = text
    // At most one attachment is uploaded, checked in the order voice, image, video. If the file
    // does not exist, finalContent stays as the plain text. Uploading runs before the session
    // check, so an upload happens even when no session was obtained.
    if (isVoice && audioPath != null) {
        val audioFile = java.io.File(audioPath)
        if (audioFile.exists()) {
            val uploadedUrl = uploadFile(jwtToken, audioFile)
            if (uploadedUrl != null) {
                // Attachments are sent as a bracketed type tag followed by the uploaded URL, for
                // example "[audio] <url>".
                finalContent = "[audio] $uploadedUrl"
            } else {
                withContext(Dispatchers.Main) {
                    // A failed upload removes the pending entry instead of marking it failed, so
                    // no failed bubble is left to retry.
                    messages.removeIf { it.id == tempId }
                    android.widget.Toast.makeText(context, "Failed to upload voice note", android.widget.Toast.LENGTH_SHORT).show()
                }
                return
            }
        }
    } else if (imageUrl != null) {
        val cleanPath = imageUrl.removePrefix("file://")
        val imageFile = java.io.File(cleanPath)
        if (imageFile.exists()) {
            val uploadedUrl = uploadFile(jwtToken, imageFile)
            if (uploadedUrl != null) {
                finalContent = "[image] $uploadedUrl"
            } else {
                withContext(Dispatchers.Main) {
                    messages.removeIf { it.id == tempId }
                    android.widget.Toast.makeText(context, "Failed to upload image", android.widget.Toast.LENGTH_SHORT).show()
                }
                return
            }
        }
    } else if (isVideo && videoUrl != null) {
        val vidPath = videoUrl.removePrefix("file://")
        val videoFile = java.io.File(vidPath)
        if (videoFile.exists()) {
            val uploadedUrl = uploadFile(jwtToken, videoFile)
            if (uploadedUrl != null) {
                finalContent = "[video] $uploadedUrl"
            } else {
                withContext(Dispatchers.Main) {
                    messages.removeIf { it.id == tempId }
                    android.widget.Toast.makeText(context, "Failed to upload video", android.widget.Toast.LENGTH_SHORT).show()
                }
                return
            }
        }
    }


    // Without a valid session the local entry is marked failed and this returns.
    if (sessId == null || sessId <= 0L) {
        withContext(Dispatchers.Main) {
            markMessageFailed(messages, tempId)
        }
        return
    }

    var msgConnOpen: java.net.HttpURLConnection? = null
    try {
        val msgUrl = java.net.URL("https://api.marketplace.example/api/v1/chat/message")
        val msgConn = msgUrl.openConnection() as java.net.HttpURLConnection
        msgConnOpen = msgConn
        msgConn.connectTimeout = 4000
        msgConn.readTimeout = 4000
        msgConn.requestMethod = "POST"
        msgConn.setRequestProperty("Content-Type", "application/json")
        if (!jwtToken.isNullOrBlank()) msgConn.setRequestProperty("Authorization", "Bearer $jwtToken")
        if (myUserId != -1L) msgConn.setRequestProperty("X-User-Id", myUserId.toString())
        msgConn.doOutput = true

        val payload = org.json.JSONObject().apply {
            // The non-null assertion holds because the check above returns when sessId is null.
            put("sessionId", sessId!!)
            put("userId", effectiveCustomerId)
            // In seller mode, with myUserId -1 and targetPartyFallbackId 3, senderId becomes 3 and
            // receiverId becomes effectiveCustomerId. In customer mode with the same inputs,
            // senderId falls back to effectiveCustomerId.
            put("senderId", if (isSellerMode) (if (myUserId > 0L) myUserId else targetPartyFallbackId) else (if (myUserId > 0L) myUserId else effectiveCustomerId))
            put("receiverId", if (isSellerMode) effectiveCustomerId else targetPartyFallbackId)
            put("senderType", if (isSellerMode) "seller" else "user")
            put("message", finalContent)
            // The local temporary id is sent alongside the message.
            put("clientTempId", tempId)
        }

        msgConn.outputStream.bufferedWriter().use { it.write(payload.toString()) }

        val responseCode = msgConn.responseCode
        if (responseCode in 200..299) {
            // If the body cannot be read it becomes "", which JSONObject rejects. That makes
            // respJson null, and the confirmation is then called with a null id and a null time.
            val respText = try {
                msgConn.inputStream.bufferedReader().use { it.readText() }
            } catch (_: Exception) { "" }

            val respJson = try { org.json.JSONObject(respText) } catch (_: Exception) { null }
            val dataObj = respJson?.optJSONObject("data")
            // The server id may come back as a string or as a number
            val realId = dataObj?.optString("id")?.takeIf { it.isNotBlank() }
                ?: dataObj?.optLong("id")?.takeIf { it > 0L }?.toString()
            // This is null only when dataObj is null. A missing "timestamp" gives "" from
            // optString.
            val serverTime = dataObj?.optString("timestamp")

            withContext(Dispatchers.Main) {
                SellerCustomerChatSendConfirmed(messages, realId, tempId, serverTime).invoke()
            }
        } else if (msgConn.responseCode == 403) {
            withContext(Dispatchers.Main) {
                SellerCustomerChatBlockedSendFailed(messages, context, tempId, isConversationBlockedDelegate).invoke()
            }
        } else {
            withContext(Dispatchers.Main) {
                markMessageFailed(messages, tempId)
            }
        }
    } catch (e: Exception) {
        // Any failure, including writing the payload or a timeout, ends with the entry marked
        // failed.
        e.printStackTrace()
        withContext(Dispatchers.Main) {
            markMessageFailed(messages, tempId)
        }
    } finally {
        // The connection is released on every path, including after a caught exception.
        msgConnOpen?.disconnect()
    }
}
