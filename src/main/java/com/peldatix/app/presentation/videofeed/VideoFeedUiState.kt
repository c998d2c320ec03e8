/*
 * Immutable snapshot of the video feed: videos and live rooms with their loading and error fields,
 * plus separate fields for one selected product.
 */
package com.peldatix.app.presentation.videofeed

import com.peldatix.app.domain.model.LiveRoom
import com.peldatix.app.domain.model.ProductDetail
import com.peldatix.app.domain.model.VideoFeedItem

data class VideoFeedUiState(
    val isLoading: Boolean = false,
    val videos: List<VideoFeedItem> = emptyList(),
    val liveRooms: List<LiveRoom> = emptyList(),
    val error: String? = null,
    val isLoadingProduct: Boolean = false,
    val selectedProduct: ProductDetail? = null,
    val productError: String? = null
)
