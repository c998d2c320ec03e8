/*
 * Click handler that asks the feed view model to toggle the like on one fixed video.
 */
package com.peldatix.app.presentation.videofeed

import com.peldatix.app.domain.model.VideoFeedItem

internal class ToggleLikeAction(
    private val viewModel: VideoFeedViewModel,
    private val video: VideoFeedItem
) : () -> Unit {

    override fun invoke() {
        viewModel.toggleLike(video.id)
    }
}
