/*
 * Two steps for picked images, both run on the IO dispatcher. validateImage reads the type, byte
 * size and pixel bounds without decoding pixels and reports the first rule that fails.
 * processAndCompressImage fully decodes the image, downscales it and writes a JPEG into the cache.
 * Neither throws: failures come back as an invalid result or a failed Result.
 */
package com.peldatix.app.core.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Checks picked images and shrinks them to JPEG files in the cache before they are uploaded.
 */
object ImageProcessingUtil {

    /**
     * 20 MiB, that is 20,971,520 bytes.
     */
    private const val MAX_FILE_SIZE_BYTES = 20L * 1024 * 1024
    private const val MAX_DIMENSION = 1920
    const val JPEG_QUALITY = 85

    suspend fun validateImage(context: Context, uri: Uri): ImageValidationResult = withContext(Dispatchers.IO) {
        try {
            val resolver = context.contentResolver
            val mimeType = resolver.getType(uri) ?: "image/*"
            // This is -1 when no descriptor opens, and -1 never exceeds the limit, so size alone
            // then never rejects the image.
            val size = resolver.openAssetFileDescriptor(uri, "r")?.use { it.length } ?: -1L
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            // The bounds-only decode fills outWidth and outHeight and returns no bitmap; both stay
            // non-positive when the stream is not a decodable image.
            resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
            when {
                // Checks run in the order type, bounds, size, so a non-image reports no size.
                !mimeType.startsWith("image/") ->
                    ImageValidationResult(false, mimeType = mimeType, errorMessage = "الملف ليس صورة")
                options.outWidth <= 0 || options.outHeight <= 0 ->
                    ImageValidationResult(false, fileSizeBytes = size, mimeType = mimeType, errorMessage = "تعذر قراءة الصورة")
                size > MAX_FILE_SIZE_BYTES ->
                    ImageValidationResult(false, options.outWidth, options.outHeight, size, mimeType, "حجم الصورة أكبر من 20 ميجابايت")
                else -> ImageValidationResult(true, options.outWidth, options.outHeight, size, mimeType)
            }
        } catch (e: Exception) {
            // Any thrown error, such as an unopenable Uri, gives an invalid result that carries
            // only its message.
            ImageValidationResult(false, errorMessage = e.message)
        }
    }

    /**
     * Scales the image down to at most [MAX_DIMENSION] pixels a side and writes it as a JPEG named
     * after [prefix]. Gives the file and its Uri.
     */
    suspend fun processAndCompressImage(context: Context, uri: Uri, prefix: String): Result<Pair<File, Uri>> = withContext(Dispatchers.IO) {
        try {
            val original = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                ?: return@withContext Result.failure(IllegalArgumentException("Unreadable image"))
            // For example, 4000x3000 gives 1920/4000 = 0.48 and becomes 1920x1440; 1000x800 gives
            // 1.92, which is capped at 1, so the image keeps its size.
            val scale = minOf(1f, MAX_DIMENSION.toFloat() / maxOf(original.width, original.height))
            val bitmap = if (scale < 1f) {
                Bitmap.createScaledBitmap(original, (original.width * scale).toInt(), (original.height * scale).toInt(), true)
            } else original
            // Two calls with the same prefix in the same millisecond write to the same file and
            // overwrite it.
            val file = File(context.cacheDir, "${prefix}_${System.currentTimeMillis()}.jpg")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
            Result.success(file to Uri.fromFile(file))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
