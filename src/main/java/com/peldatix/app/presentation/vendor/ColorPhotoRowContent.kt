/*
 * Builds lazy-list content that shows each color photo URI as a small, cropped, rounded and
 * bordered thumbnail loaded by Coil.
 */
package com.peldatix.app.presentation.vendor

import android.net.Uri
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

/**
 * Returns a LazyListScope lambda for a caller to pass as lazy-list content, and an empty list adds
 * no items. Clip and border use the same 6dp shape so that the outline follows the corners.
 */
internal fun colorPhotoRowContent(colorPhotos: List<Uri>): LazyListScope.() -> Unit = {
    items(colorPhotos) { cUri ->
        AsyncImage(
            model = cUri,
            contentDescription = "Color Photo",
            modifier = Modifier
                .size(54.dp)
                .clip(RoundedCornerShape(6.dp))
                .border(1.dp, LuxBorderColor, RoundedCornerShape(6.dp)),
            contentScale = ContentScale.Crop
        )
    }
}
