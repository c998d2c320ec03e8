/*
 * Builds a click action that asks the system to show a URL as video. If launching fails, it shows
 * a short toast with the exception message.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

fun openVideoAction(
    ctx: Context,
    videoTargetUrl: String
): () -> Unit = {
    try {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(Uri.parse(videoTargetUrl), "video/*")
            // NEW_TASK lets a context that is not an Activity start the viewer.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        ctx.startActivity(intent)
    } catch (e: Exception) {
        Toast.makeText(ctx, "تعذر فتح الفيديو: ${e.message}", Toast.LENGTH_SHORT).show()
    }
}
