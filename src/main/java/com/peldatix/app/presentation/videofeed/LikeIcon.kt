/*
 * Like button glyph: a red filled heart when liked, a white outlined heart otherwise, always sized
 * 34 dp with the description Like.
 */
package com.peldatix.app.presentation.videofeed

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun LikeIcon(isLiked: Boolean) {
    // Icon shape and tint switch on the same flag, so a filled heart is never drawn white.
    Icon(
        imageVector = if (isLiked) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
        contentDescription = "Like",
        modifier = Modifier.size(34.dp),
        tint = if (isLiked) Color(0xFFEF4444) else Color.White
    )
}
