/*
 * Sends seller media to the backend as one multipart POST per file, run on the IO dispatcher. Each
 * file is read fully into memory before it is sent. Only a 2xx reply with a non-blank "data" field
 * counts as a success. uploadSingleInvoice reuses the same path for a single image and keeps the
 * first URL, if any.
 */
package com.peldatix.app.presentation.vendor

import android.content.Context
import android.net.Uri
import com.peldatix.app.core.util.ImageProcessingUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/**
 * Uploads each of [uris] to the backend's upload endpoint and gives the URLs it was stored at, in
 * order. An "IMAGE" is validated and compressed first; a file that is refused or fails is left out.
 */
suspend fun uploadMediaToPeldatix(
    context: Context,
    uris: List<Uri>,
    jwtToken: String,
    mediaType: String,
): List<String> = withContext(Dispatchers.IO) {
    // mapNotNull drops every file that gives null, so the result can be shorter than uris and its
    // positions may no longer line up with them.
    uris.mapNotNull { uri ->
        try {
            var source = uri
            if (mediaType == "IMAGE") {
                if (!ImageProcessingUtil.validateImage(context, uri).isValid) return@mapNotNull null
                // If compression fails, getOrNull gives null and the original uri is uploaded
                // instead; on success the pair's second element is the compressed file's Uri.
                ImageProcessingUtil.processAndCompressImage(context, uri, "upload").getOrNull()?.let { source = it.second }
            }
            val bytes = context.contentResolver.openInputStream(source)?.use { it.readBytes() } ?: return@mapNotNull null
            // A fresh random boundary for each request makes it unlikely that the marker appears
            // inside the file bytes.
            val boundary = "==PELDATIX_${UUID.randomUUID()}"
            val conn = (URL("https://api.shop.example/api/v1/chat/upload").openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                doOutput = true
                setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
                // With a blank token the request goes out with no Authorization header at all.
                if (jwtToken.isNotBlank()) setRequestProperty("Authorization", "Bearer $jwtToken")
            }
            try {
            // Every mediaType other than "VIDEO" is labelled as a JPEG image, including types
            // other than "IMAGE".
            val fileName = if (mediaType == "VIDEO") "video.mp4" else "image.jpg"
            val mime = if (mediaType == "VIDEO") "video/mp4" else "image/jpeg"
            conn.outputStream.use { out ->
                out.write("--$boundary\r\nContent-Disposition: form-data; name=\"file\"; filename=\"$fileName\"\r\nContent-Type: $mime\r\n\r\n".toByteArray())
                out.write(bytes)
                out.write("\r\n--$boundary--\r\n".toByteArray())
            }
            // Returning here still runs the finally block, so the connection is disconnected on
            // refusals too.
            if (conn.responseCode !in 200..299) return@mapNotNull null
            // optString gives an empty string when "data" is missing, and takeIf turns that into
            // null, so the file is dropped; a body that is not JSON throws and is caught below.
            JSONObject(conn.inputStream.bufferedReader().use { it.readText() }).optString("data").takeIf { it.isNotBlank() }
            } finally {
                conn.disconnect()
            }
        } catch (e: Exception) {
            // Any failure (stream, network, JSON) drops only this file, and the loop goes on with
            // the next uri.
            null
        }
    }
}

/** Uploads one invoice photo; gives its URL, or null when the upload failed. */
suspend fun uploadSingleInvoice(context: Context, uri: Uri, jwtToken: String): String? =
    uploadMediaToPeldatix(context, listOf(uri), jwtToken, "IMAGE").firstOrNull()
