/*
 * Holds the screen state for a video feed as one immutable VideoFeedUiState in a StateFlow,
 * replacing it with copy() on every change. On creation it shows any cached feed at once, then
 * fetches the feed and afterwards the live rooms in one coroutine. Product details and the
 * selected product share the same state, and addToCart reads that product for its image and name.
 * Likes change the list at once and are put back if the repository call fails.
 */
package com.peldatix.app.presentation.videofeed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.peldatix.app.domain.repository.CartRepository
import com.peldatix.app.domain.repository.HomeRepository
import com.peldatix.app.domain.repository.ProductRepository
import com.peldatix.app.domain.repository.VideoFeedRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class VideoFeedViewModel @Inject constructor(
    private val videoFeedRepository: VideoFeedRepository,
    private val productRepository: ProductRepository,
    private val cartRepository: CartRepository,
    private val homeRepository: HomeRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(VideoFeedUiState())
    val uiState: StateFlow<VideoFeedUiState> = _uiState.asStateFlow()

    init {
        // Cached videos are shown before the network fetch, so the screen has content straight
        // away when a cache exists.
        videoFeedRepository.getCachedVideoFeed()?.let { cached ->
            _uiState.value = VideoFeedUiState(videos = cached)
        }
        loadVideos()
    }

    fun loadVideos() {
        viewModelScope.launch {
            // The spinner appears only when there is nothing to show, so a refresh over cached
            // videos keeps the list visible.
            if (_uiState.value.videos.isEmpty()) {
                _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            }

            val result = videoFeedRepository.getVideoFeed()
            result.onSuccess { videos ->
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    videos = videos
                )
            }.onFailure { error ->
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = error.message ?: "Failed to load videos"
                )
            }

            // Live rooms are fetched only after the feed call returns, and any failure or
            // exception here leaves liveRooms unchanged without setting an error.
            try {
                val liveResult = homeRepository.getLiveRooms()
                liveResult.onSuccess { rooms ->
                    val live = rooms.filter { it.isLive() }
                    _uiState.value = _uiState.value.copy(liveRooms = live)
                }
            } catch (_: Exception) {
            }
        }
    }

    fun loadProductDetails(productId: Long) {
        viewModelScope.launch {
            // A previous product error is cleared at the start, so a stale message never shows
            // next to the new request.
            _uiState.value = _uiState.value.copy(isLoadingProduct = true, productError = null)
            val result = productRepository.getProductDetails(productId)
            result.onSuccess { product ->
                _uiState.value = _uiState.value.copy(
                    isLoadingProduct = false,
                    selectedProduct = product
                )
            }.onFailure { error ->
                _uiState.value = _uiState.value.copy(
                    isLoadingProduct = false,
                    productError = error.message
                )
            }
        }
    }

    fun clearSelectedProduct() {
        _uiState.value = _uiState.value.copy(
            selectedProduct = null,
            productError = null
        )
    }

    fun addToCart(productId: Long) {
        viewModelScope.launch {
            val product = _uiState.value.selectedProduct
            cartRepository.addToCart(
                productId = productId,
                quantity = 1,
                imageUrl = if (product != null && product.id == productId) product.primaryImageUrl else null,
                productName = if (product != null && product.id == productId) product.name else null
            )
        }
    }

    fun toggleLike(videoId: Long) {
        val currentVideos = _uiState.value.videos.toMutableList()
        val videoIndex = currentVideos.indexOfFirst { it.id == videoId }

        if (videoIndex == -1) return

        val video = currentVideos[videoIndex]
        // A null like flag counts as not liked and a null count as zero.
        val currentlyLiked = video.hasLiked ?: false
        val currentLikesCount = video.likesCount ?: 0

        val newLikedState = !currentlyLiked
        // Unliking never goes below zero: a count of 0 with hasLiked true becomes 0, not -1.
        val newLikesCount = if (newLikedState) currentLikesCount + 1 else maxOf(0, currentLikesCount - 1)

        // Optimistic update; restored to the original item if the request fails.
        currentVideos[videoIndex] = video.copy(
            likesCount = newLikesCount,
            hasLiked = newLikedState
        )

        _uiState.value = _uiState.value.copy(videos = currentVideos)

        viewModelScope.launch {
            val result = videoFeedRepository.toggleLike(videoId)
            result.onFailure {
                val rollbackVideos = _uiState.value.videos.toMutableList()
                // The video is found again by id, not by the old index, because the list may have
                // been replaced in the meantime; if it is gone, nothing is rolled back and no
                // error is shown.
                val rollbackIndex = rollbackVideos.indexOfFirst { it.id == videoId }
                if (rollbackIndex != -1) {
                    // Puts back the item captured before the change, so the flag and count return
                    // to their values from before the tap.
                    rollbackVideos[rollbackIndex] = video
                    _uiState.value = _uiState.value.copy(
                        videos = rollbackVideos,
                        error = "Please sign in to like videos"
                    )
                }
            }
        }
    }

    fun clearError() {
        _uiState.value = _uiState.value.copy(error = null)
    }
}
