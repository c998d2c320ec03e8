/*
 * Builds the comments list inside a LazyColumn when invoked as a LazyListScope builder. It reads
 * the current CommentsUiState at each call and emits one row per comment, with an avatar badge
 * beside the author's name and the comment text.
 */
package com.peldatix.app.presentation.videofeed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import com.peldatix.app.presentation.design.LuxAvatarBadge

internal class CommentsLazyColumnContent(
    private val uiState: State<CommentsUiState>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        val comments = uiState.value.comments
        // Keying by id keeps each item's state and scroll position when comments are inserted or
        // reordered, so ids must be unique or the lazy list throws.
        lazyColumn.items(comments, key = { it.id }, contentType = { "comment" }) { comment ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                LuxAvatarBadge(comment.userName)
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    Text(comment.userName, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelMedium)
                    Text(comment.text, style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
    }
}
