/*
 * Rewrites image paths from the backend into absolute URLs on one fixed API host, and re-encodes
 * images as JPEG files. The URL helpers only rewrite strings. The file helpers write through a
 * FileOutputStream that use closes, and they return a File rather than throwing.
 */
package com.peldatix.app.core.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.io.File
import java.io.FileOutputStream

object ImageUtils {

    /**
     * A null or empty input, or any URL containing the excluded host string, yields an empty
     * string instead of a URL.
     */
    fun formatImageUrl(url: String?): String {
        if (url.isNullOrEmpty() || url.contains("picsum.photos")) return ""
        val trimmed = url.trim()
        return when {
            // Absolute URLs pass through, except that local-development hosts are switched to the
            // API host over https. Relative paths get the host prepended, with a slash added when
            // missing, so "img/a.jpg" becomes host plus "/img/a.jpg".
            trimmed.startsWith("http://") || trimmed.startsWith("https://") ->
                trimmed
                    .replace("http://localhost", "https://api.storefront.example")
                    .replace("http://10.0.2.2", "https://api.storefront.example")
            trimmed.startsWith("/") -> "https://api.storefront.example$trimmed"
            else -> "https://api.storefront.example/$trimmed"
        }
    }

    // Same as formatImageUrl
    fun getFullImageUrl(url: String?): String = formatImageUrl(url)

    fun compressImage(file: File, maxWidth: Int = 1920, maxHeight: Int = 1920, quality: Int = 85): File {
        return try {
            // A file that cannot be decoded is returned unchanged.
            val bitmap = BitmapFactory.decodeFile(file.absolutePath) ?: return file
            val width = bitmap.width
            val height = bitmap.height
            // The scale fits both bounds and never enlarges. For 4000x3000, min(0.48, 0.64) gives
            // 0.48, so the result is 1920x1440. For 800x600 the scale of 2.4 is capped to 1, so
            // the image is only re-encoded.
            val scale = minOf(maxWidth.toFloat() / width, maxHeight.toFloat() / height).coerceAtMost(1f)
            val scaledBitmap = if (scale < 1f) {
                Bitmap.createScaledBitmap(bitmap, (width * scale).toInt(), (height * scale).toInt(), true)
            } else bitmap
            // The output gets a new timestamped name in the source directory, and the original
            // file is left in place.
            val outputFile = File(file.parentFile ?: File("/tmp"), "compressed_${System.currentTimeMillis()}.jpg")
            FileOutputStream(outputFile).use { out ->
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
                out.flush()
            }
            outputFile
        } catch (e: Exception) {
            file
        }
    }

    fun saveBitmapToFile(bitmap: Bitmap, targetFile: File, quality: Int = 88): File {
        return try {
            FileOutputStream(targetFile).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
                out.flush()
            }
            targetFile
        } catch (e: Exception) {
            targetFile
        }
    }
}
