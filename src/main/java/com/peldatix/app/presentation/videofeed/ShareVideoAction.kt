/*
 * Share handler that builds a plain-text send intent carrying a link made from the video id, then
 * opens the system chooser so the user picks the target app.
 */
package com.peldatix.app.presentation.videofeed

import android.content.Context
import android.content.Intent

import com.peldatix.app.domain.model.VideoFeedItem

internal class ShareVideoAction(
    private val context: Context,
    private val video: VideoFeedItem
) : () -> Unit {

    override fun invoke() {
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(
                Intent.EXTRA_TEXT,
                "شاهد هذه القطعة الفاخرة على SHOWCASE: https://showcase.example/video/${video.id}"
            )
            type = "text/plain"
        }
        context.startActivity(Intent.createChooser(sendIntent, "مشاركة الفيديو"))
    }
}
