/*
 * Marks one video as the one whose comments are shown by storing its id, then asks the comments
 * view model to load that video's comments.
 */
package com.peldatix.app.presentation.videofeed

import androidx.compose.runtime.MutableState

import com.peldatix.app.domain.model.VideoFeedItem

internal class ShowCommentsAction(
    private val video: VideoFeedItem,
    private val commentsViewModel: CommentsViewModel,
    private val showCommentsForVideo: MutableState<Long?>
) : () -> Unit {

    override fun invoke() {
        showCommentsForVideo.value = video.id
        commentsViewModel.loadComments(video.id)
    }
}
