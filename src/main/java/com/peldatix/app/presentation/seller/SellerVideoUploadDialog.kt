/*
 * Lets a seller pick a video from the photo picker, preview it, and send it with a title and an
 * optional thumbnail to a product's upload endpoint as a multipart POST. The dialog composable
 * creates all form and upload state as remembered MutableState holders and passes the holders
 * themselves to SellerVideoUploadDialogContent, which reads and writes them. Picking a video fills
 * in name, size, duration and thumbnail through extractVideoDetails, which reports through a
 * callback. performVideoUpload does blocking network I/O on the calling thread and reports
 * progress, success and failure through three callbacks, ending with a SellerVideoItem built from
 * the server reply.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import org.json.JSONObject

/**
 * Hosts the upload form in a near-full-screen dialog; the state created here survives
 * recomposition but is lost once the dialog leaves composition.
 */
@Composable
fun SellerVideoUploadDialog(
    products: List<SellerProductItem>,
    jwtToken: String?,
    userId: Long,
    isRtl: Boolean,
    onDismiss: () -> Unit,
    onUploadSuccess: (SellerVideoItem) -> Unit
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    // ── Form State ──────────────────────────────────────────────────────────
    val selectedVideoUri = remember { mutableStateOf<Uri?>(null) }
    // Filled by the picker callback; the size stays empty when the provider reports no positive
    // size, and the duration stays 0 when it cannot be read.
    val videoFileName = remember { mutableStateOf("") }
    val videoFileSizeMb = remember { mutableStateOf("") }
    val videoDurationSec = remember { mutableStateOf(0) }
    val videoThumbnailBitmap = remember { mutableStateOf<Bitmap?>(null) }

    val selectedProduct = remember { mutableStateOf<SellerProductItem?>(null) }
    val videoTitle = remember { mutableStateOf("") }
    val showProductDropdown = remember { mutableStateOf(false) }
    val isPreviewPlaying = remember { mutableStateOf(false) }

    // ── Uploading State ─────────────────────────────────────────────────────
    val isUploading = remember { mutableStateOf(false) }
    // These have the shape of the fraction and whole percent that performVideoUpload passes to
    // onProgress, for example 0.95f and 95.
    val uploadProgress = remember { mutableStateOf(0f) }
    val uploadProgressPercent = remember { mutableStateOf(0) }
    val uploadStatusMessage = remember { mutableStateOf("") }
    val errorMessage = remember { mutableStateOf<String?>(null) }

    // ── Photo Video Picker Launcher ──────────────────────────────────────────
    val videoPickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        if (uri != null) {
            // A new pick resets preview playback and clears any earlier error before the metadata
            // is read, so state from the previous video is not shown.
            selectedVideoUri.value = uri
            isPreviewPlaying.value = false
            errorMessage.value = null
            // Read file name, size, duration and thumbnail of the picked video
            extractVideoDetails(context, uri) { name, size, duration, thumb ->
                videoFileName.value = name
                videoFileSizeMb.value = size
                videoDurationSec.value = duration
                videoThumbnailBitmap.value = thumb
                // The title is taken from the file name only when none has been typed;
                // substringBeforeLast drops the last extension, so "clip.final.mp4" becomes
                // "clip.final", and a name with no dot is used whole.
                if (videoTitle.value.isBlank()) {
                    videoTitle.value = name.substringBeforeLast(".")
                }
            }
        }
    }

    // isUploading.value is read when the lambda runs, not when it is remembered, so the same
    // lambda blocks dismissal for as long as an upload is in progress; it is rebuilt only when
    // onDismiss changes.
    val onDismissGuarded = remember(onDismiss) {
        {
            if (!isUploading.value) {
                onDismiss()
            }
        }
    }

    // Back press and outside taps are turned off while uploading, and usePlatformDefaultWidth =
    // false lets the Surface size itself to 95% by 92% of the window.
    Dialog(
        onDismissRequest = onDismissGuarded,
        properties = DialogProperties(
            dismissOnBackPress = !isUploading.value,
            dismissOnClickOutside = !isUploading.value,
            usePlatformDefaultWidth = false
        )
    ) {
        Surface(
            modifier = Modifier
                .fillMaxWidth(0.95f)
                .fillMaxHeight(0.92f)
                .clip(RoundedCornerShape(24.dp)),
            color = Color(0xFF0F172A),
            tonalElevation = 8.dp
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The holders are passed rather than their values, so the content can change state
                // owned here.
                SellerVideoUploadDialogContent(
                    onDismiss = onDismiss,
                    isRtl = isRtl,
                    isUploading = isUploading,
                    selectedVideoUri = selectedVideoUri,
                    videoPickerLauncher = videoPickerLauncher,
                    isPreviewPlaying = isPreviewPlaying,
                    videoThumbnailBitmap = videoThumbnailBitmap,
                    videoDurationSec = videoDurationSec,
                    videoFileSizeMb = videoFileSizeMb,
                    videoFileName = videoFileName,
                    selectedProduct = selectedProduct,
                    showProductDropdown = showProductDropdown,
                    products = products,
                    videoTitle = videoTitle,
                    uploadStatusMessage = uploadStatusMessage,
                    uploadProgressPercent = uploadProgressPercent,
                    uploadProgress = uploadProgress,
                    errorMessage = errorMessage,
                    coroutineScope = coroutineScope,
                    context = context,
                    jwtToken = jwtToken,
                    userId = userId,
                    onUploadSuccess = onUploadSuccess
                )
            }
        }
    }
}

/**
 * Plays the given video on loop with no on-screen controls, starting as soon as it is prepared.
 */
@Composable
internal fun VideoPlayerPreview(
    uri: Uri,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // Keyed on uri, so picking another video builds a fresh player rather than swapping the media
    // item on the old one.
    val exoPlayer = remember(uri) {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(uri))
            prepare()
            playWhenReady = true
            repeatMode = Player.REPEAT_MODE_ONE
        }
    }

    // Keyed on the player, so the previous player is released when uri changes and the current one
    // when the preview leaves composition; without this the player and its decoder resources would
    // stay held.
    DisposableEffect(exoPlayer) {
        onDispose {
            exoPlayer.release()
        }
    }

    // update reassigns the player on recomposition, so the single PlayerView created by factory
    // follows a newly remembered player.
    AndroidView(
        factory = { ctx ->
            PlayerView(ctx).apply {
                player = exoPlayer
                useController = false
            }
        },
        update = { view ->
            view.player = exoPlayer
        },
        modifier = modifier
    )
}

// ── Video Metadata Extraction ────────────────────────────────────────────────
private fun extractVideoDetails(
    context: Context,
    uri: Uri,
    onResult: (name: String, size: String, durationSec: Int, thumbnail: Bitmap?) -> Unit
) {
    // These are the defaults used when the provider gives no display name or size; the name
    // includes the current time, so it differs between picks.
    var name = "video_${System.currentTimeMillis()}.mp4"
    var size = ""

    try {
        // Any failure here reports the fixed fallback values and returns early, so the retriever
        // below never runs for that uri.
        val cursor = context.contentResolver.query(uri, null, null, null, null)
        cursor?.use {
            val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            val sizeIndex = it.getColumnIndex(OpenableColumns.SIZE)
            if (it.moveToFirst()) {
                if (nameIndex != -1) {
                    name = it.getString(nameIndex) ?: name
                }
                if (sizeIndex != -1) {
                    val sizeBytes = it.getLong(sizeIndex)
                    // A size of 0 or less leaves the size text empty. Example: 5,242,880 bytes
                    // divided by 1,048,576 gives 5.0, which is formatted as "5.0 MB".
                    if (sizeBytes > 0) {
                        val sizeMb = sizeBytes / 1048576.0
                        size = String.format("%.1f MB", sizeMb)
                    }
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        onResult("video.mp4", "", 0, null)
        return
    }

    var durationSec = 0
    var thumbnail: Bitmap? = null
    try {
        // The outer try covers creating the retriever. Errors while reading the media are caught
        // by the inner block, which keeps the duration at 0 and the thumbnail null but still lets
        // the name and size be reported.
        val retriever = MediaMetadataRetriever()
        try {
            // The thumbnail below is requested at 1,000,000 microseconds with OPTION_CLOSEST_SYNC,
            // which gives the sync frame nearest one second. When that returns null, it falls back
            // to the parameterless frame lookup.
            retriever.setDataSource(context, uri)
            // Metadata Duration
            val durStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            // The duration arrives as milliseconds in text; "65432" becomes 65 seconds by integer
            // division, and text that cannot be parsed gives 0.
            if (!durStr.isNullOrBlank()) {
                val durMs = durStr.toLongOrNull() ?: 0L
                durationSec = durMs.toInt() / 1000
            }

            // Thumbnail from the frame at 1 second, else any frame
            thumbnail = retriever.getFrameAtTime(1000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                ?: retriever.getFrameAtTime()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                // The retriever is released even when reading failed; errors from release are
                // ignored so they cannot replace the result.
                retriever.release()
            } catch (ignored: Exception) {
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        onResult("video.mp4", "", 0, null)
        return
    }

    // onResult is the caller's code; if it throws, it is called again with the fallback values.
    try {
        onResult(name, size, durationSec, thumbnail)
    } catch (e: Exception) {
        e.printStackTrace()
        onResult("video.mp4", "", 0, null)
    }
}

/**
 * Splits the total into minutes and leftover seconds, each padded to two digits: 125 gives
 * "02:05", and 3725 gives "62:05" because hours are not split out.
 */
internal fun formatDuration(seconds: Int): String {
    val m = seconds / 60
    val s = seconds % 60
    return String.format("%02d:%02d", m, s)
}

// ── Video Upload ────────────────────────────────────────────────────────────
internal fun performVideoUpload(
    context: Context,
    videoUri: Uri,
    productId: Long,
    productName: String,
    title: String,
    thumbnail: Bitmap?,
    jwtToken: String?,
    userId: Long,
    onProgress: (Float, Int, String) -> Unit,
    onSuccess: (SellerVideoItem) -> Unit,
    onError: (String) -> Unit
) {
    var openConn: HttpURLConnection? = null
    var openOut: DataOutputStream? = null
    try {
        // The random UUID keeps the boundary from matching bytes inside the video or title. Each
        // part opens with "--" plus the boundary, and the body closes with "--", the boundary and
        // "--".
        val boundary = "==UPLOAD_BOUND_${UUID.randomUUID()}"
        val lineEnd = "\r\n"
        val twoHyphens = "--"

        val url = URL("https://api.shop.example/api/v1/admin/products/$productId/video/upload")
        val conn = url.openConnection() as HttpURLConnection
        openConn = conn
        // Chunked streaming with length 0 (the default chunk size) sends the body as it is
        // written, so the whole video is never buffered in memory to work out a Content-Length.
        conn.setChunkedStreamingMode(0)
        conn.connectTimeout = 30000
        // The 120-second read timeout also covers the wait for the response after the body has
        // been sent.
        conn.readTimeout = 120000
        conn.doOutput = true
        conn.doInput = true
        conn.useCaches = false
        conn.requestMethod = "POST"
        conn.setRequestProperty("Connection", "Keep-Alive")
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")

        // Authorization is sent only for a non-blank token, and X-User-Id is skipped when userId
        // is -1; the role header is always sent.
        if (!jwtToken.isNullOrBlank()) {
            conn.setRequestProperty("Authorization", "Bearer $jwtToken")
        }
        if (userId != -1L) {
            conn.setRequestProperty("X-User-Id", userId.toString())
        }
        conn.setRequestProperty("X-User-Roles", "VENDOR")

        // Getting the output stream opens the connection, so every request header must be set
        // before this line.
        val outStream = DataOutputStream(conn.outputStream)
        openOut = outStream

        // 1. Write title field
        outStream.writeBytes(twoHyphens + boundary + lineEnd)
        outStream.writeBytes("Content-Disposition: form-data; name=\"title\"$lineEnd")
        outStream.writeBytes("Content-Type: text/plain; charset=UTF-8$lineEnd")
        outStream.writeBytes(lineEnd)
        // The title is written as UTF-8 bytes because writeBytes keeps only the low byte of each
        // char, which would corrupt non-ASCII text; the header lines use writeBytes because they
        // are ASCII.
        outStream.write(title.toByteArray(Charsets.UTF_8))
        outStream.writeBytes(lineEnd)

        // 2. Write thumbnail if present
        if (thumbnail != null) {
            // The thumbnail part is sent only when a bitmap exists, and it is re-encoded as JPEG
            // at quality 85.
            val thumbBytes = ByteArrayOutputStream().use { thumbStream ->
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 85, thumbStream)
                thumbStream.toByteArray()
            }

            outStream.writeBytes(twoHyphens + boundary + lineEnd)
            outStream.writeBytes("Content-Disposition: form-data; name=\"thumbnail\"; filename=\"thumb.jpg\"$lineEnd")
            outStream.writeBytes("Content-Type: image/jpeg$lineEnd")
            outStream.writeBytes(lineEnd)
            outStream.write(thumbBytes)
            outStream.writeBytes(lineEnd)
        }

        // 3. Stream Video contents with progress reporting
        val inputStream = context.contentResolver.openInputStream(videoUri)
            ?: throw IOException("Cannot open input stream for selected video")

        // use closes the video stream whether the copy ends normally or throws. A null stream from
        // the resolver becomes an IOException, which is reported through onError.
        inputStream.use { stream ->
            var fileSizeBytes = 10_000_000L
            // The real size comes from the file descriptor; if it cannot be opened, the
            // 10,000,000-byte default stays, so progress is only an estimate.
            try {
                context.contentResolver.openFileDescriptor(videoUri, "r")?.use { afd ->
                    fileSizeBytes = afd.statSize
                }
            } catch (ignored: Exception) {
            }

            outStream.writeBytes(twoHyphens + boundary + lineEnd)
            outStream.writeBytes("Content-Disposition: form-data; name=\"video\"; filename=\"video.mp4\"$lineEnd")
            outStream.writeBytes("Content-Type: video/mp4$lineEnd")
            outStream.writeBytes(lineEnd)

            val bufferSize = 64 * 1024
            val buffer = ByteArray(bufferSize)
            var bytesRead: Int
            var totalWritten = 0L

            // Copies in 64 KiB chunks and reports after each one. With a 1,000,000-byte file, the
            // first 65,536 bytes give 0.0655, shown as 6%. The last chunk gives 1.0, which is held
            // at 0.95, shown as 95%.
            while (stream.read(buffer).also { bytesRead = it } != -1) {
                outStream.write(buffer, 0, bytesRead)
                totalWritten += bytesRead

                // Calculate Progress (kept between 5% and 95% during transfer)
                val progressFrac = if (fileSizeBytes > 0) {
                    (totalWritten.toFloat() / fileSizeBytes).coerceIn(0.05f, 0.95f)
                } else {
                    // A size of zero or below gives a fixed 50% for the whole transfer.
                    0.50f
                }
                val percent = (progressFrac * 100).toInt()
                onProgress(progressFrac, percent, "جاري إرسال البيانات ($percent%)...")
            }
        }

        // The CRLF ends the video part before the closing boundary line; closing the stream
        // finishes the chunked body so the response can be read.
        outStream.writeBytes(lineEnd)
        outStream.writeBytes("$twoHyphens$boundary$twoHyphens$lineEnd")
        outStream.flush()
        outStream.close()

        // 98% covers the gap between the last byte sent and the server's reply; 100% is reported
        // only after a 2xx answer.
        onProgress(0.98f, 98, "جاري معالجة الفيديو في الخادم...")

        // Reading responseCode waits for the server's reply.
        val responseCode = conn.responseCode
        if (responseCode in 200..299) {
            val responseText = conn.inputStream.bufferedReader().use { it.readText() }
            val json = JSONObject(responseText)
            // The reply may wrap its payload in "data" or put it at the root; both shapes are
            // accepted.
            val data = json.optJSONObject("data") ?: json

            // Retrieve new ID and URLs
            val videosList = data.optJSONArray("videos")
            var newId = System.currentTimeMillis()
            var newUrl = ""
            var newThumb = ""

            // The last entry of "videos" is taken as the new upload. When the array is missing or
            // empty, the id is the current time and both URLs stay empty.
            if (videosList != null && videosList.length() > 0) {
                val lastVid = videosList.getJSONObject(videosList.length() - 1)
                newId = lastVid.optLong("id", newId)
                newUrl = lastVid.optString("videoUrl", "")
                newThumb = lastVid.optString("thumbnailUrl", "")
            }

            // The title, product id and product name come from the request; the remaining
            // positional values are fixed constants and are not read from the reply.
            val finalVideo = SellerVideoItem(
                newId,
                title,
                newUrl,
                newThumb,
                productId,
                productName,
                "SA",
                "BOTH",
                "PUBLISHED",
                1,
                0,
                0
            )
            // Progress is reported at 100 before onSuccess runs.
            onProgress(1.0f, 100, "اكتمل الرفع بنجاح!")
            onSuccess(finalVideo)
        } else {
            // The error body is used when present; a null errorStream or a failed read falls back
            // to "HTTP" followed by the code.
            val errorText = try {
                conn.errorStream?.bufferedReader()?.use { it.readText() } ?: "HTTP $responseCode"
            } catch (e: Exception) {
                "HTTP $responseCode"
            }
            onError("فشل رفع الفيديو ($responseCode): $errorText")
        }
    } catch (e: Exception) {
        // Every exception in the request ends in onError with the exception message, including a
        // JSON parsing failure on a 2xx reply.
        e.printStackTrace()
        onError("تعذر رفع الفيديو: ${e.localizedMessage ?: e.message}")
    } finally {
        // Closing the output again after the normal close has its errors ignored; disconnect runs
        // on every path, including success, HTTP error and exception.
        try {
            openOut?.close()
        } catch (ignored: Exception) {
        }
        openConn?.disconnect()
    }
}
