/*
 * Immutable comments-screen state: a loading flag, the loaded comments and an optional error
 * message.
 */
package com.peldatix.app.presentation.videofeed

import com.peldatix.app.domain.model.CommentResponse

data class CommentsUiState(
    val isLoading: Boolean = false,
    val comments: List<CommentResponse> = emptyList(),
    val error: String? = null
)
