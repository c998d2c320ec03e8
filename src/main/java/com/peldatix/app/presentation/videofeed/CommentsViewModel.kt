/*
 * Keeps the comment list for one video at a time and merges in comments from two sources: a page
 * fetched from the repository and comments pushed by the realtime manager. loadComments records
 * the video id. The realtime collector and addComment both read that id, so neither changes the
 * list until loadComments has run. New comments go to the front of the list. Both paths check ids,
 * so a comment that arrives from both sources appears only once.
 */
package com.peldatix.app.presentation.videofeed

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.peldatix.app.core.network.RealtimeManager
import com.peldatix.app.domain.model.CommentResponse
import com.peldatix.app.domain.repository.CommentRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class CommentsViewModel @Inject constructor(
    private val commentRepository: CommentRepository,
    private val realtimeManager: RealtimeManager,
    private val gson: Gson,
    private val sharedPreferences: SharedPreferences
) : ViewModel() {

    private val _uiState = MutableStateFlow(CommentsUiState())
    val uiState: StateFlow<CommentsUiState> = _uiState.asStateFlow()
    /**
     * Stays null until loadComments runs, and addComment returns early while it is null.
     */
    private var currentVideoId: Long? = null

    init {
        viewModelScope.launch {
            realtimeManager.commentAddedEvent.collect { data ->
                try {
                    // If the payload can't be parsed, the exception is caught below and the event
                    // is skipped.
                    val newComment = gson.fromJson(data.toString(), CommentResponse::class.java)

                    // صرف تب اپ ڈیٹ کریں جب کمنٹ انہی ویڈیو Id کا ہو جس کے کمنٹس ہم دیکھ رہے ہیں
                    if (newComment.videoId == currentVideoId) {
                        // ڈیپلیکیٹ سے بچنے کے لئے لسٹ میں چیک کریں
                        val currentList = _uiState.value.comments.toMutableList()
                        // Duplicates are judged by id alone, because the same comment may already
                        // have come from addComment's own response.
                        val isDuplicate = currentList.any { it.id == newComment.id }

                        if (!isDuplicate) {
                            // Inserting at index 0 keeps the newest first. For example, ids [5, 3]
                            // plus a new 7 becomes [7, 5, 3].
                            currentList.add(0, newComment)
                            _uiState.value = _uiState.value.copy(comments = currentList)
                        }
                    }
                } catch (e: Exception) {
                    // The catch sits inside the collect lambda, so one bad event doesn't stop
                    // later events from being collected.
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * A missing or empty stored token both count as a guest.
     */
    fun isGuestUser(): Boolean {
        val token = sharedPreferences.getString("jwt_token", null)
        return token.isNullOrEmpty()
    }

    fun loadComments(videoId: Long) {
        currentVideoId = videoId
        viewModelScope.launch {
            // The old comments stay in the state while loading. Only the error is cleared.
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            val result = commentRepository.getComments(videoId, 0, 50)
            // If another video was loaded while this request was running, this result is dropped
            // so it can't overwrite the newer video's comments.
            if (currentVideoId != videoId) return@launch
            result.onSuccess { page ->
                _uiState.value = _uiState.value.copy(isLoading = false, comments = page.content)
            }.onFailure { e ->
                _uiState.value = _uiState.value.copy(isLoading = false, error = e.message ?: "Failed to load comments")
            }
        }
    }

    fun addComment(text: String) {
        // With no video loaded or blank text, nothing is sent.
        val videoId = currentVideoId ?: return
        if (text.isBlank()) return

        viewModelScope.launch {
            // On failure the state is left unchanged.
            val result = commentRepository.addComment(videoId, text)
            result.onSuccess { newComment ->
                // The realtime comment-added event may have brought it first.
                _uiState.value = _uiState.value.copy(
                    comments = listOf(newComment) + _uiState.value.comments.filter { it.id != newComment.id }
                )
            }
        }
    }
}
