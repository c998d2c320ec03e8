/*
 * Renders a row of square media thumbnails inside a lazy list and keeps track of which one is
 * selected. The class is a function from LazyListScope to Unit, a type Kotlin accepts wherever a
 * LazyListScope.() -> Unit content lambda is expected. Each item reads selectedMediaIndex to
 * decide its look, and a tap writes the item's index back into it. That write recomposes the
 * items, and the border colour, border width and scale animations then move toward their new
 * targets.
 */
package com.peldatix.app.presentation.product

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.peldatix.app.core.utils.ImageUtils

/**
 * mediaItems pairs a media URL with a flag that is true for video. selectedMediaIndex is owned by
 * the caller, so other UI that reads the same state sees the selection change.
 */
internal class ProductDetailMediaItems(
    private val mediaItems: List<Pair<String, Boolean>>,
    private val selectedMediaIndex: MutableState<Int>
) : (LazyListScope) -> Unit {
    /**
     * Emits one item per entry in mediaItems, using the list position as the index. An empty list
     * adds no items.
     */
    override fun invoke(lazyRow: LazyListScope) {

                                // Items are addressed by position only, so reordering mediaItems
                                // while one is selected moves the highlight to whatever entry now
                                // sits at that index.
                                lazyRow.items(mediaItems.size) { index ->
                                    val (mediaUrl, isVideo) = mediaItems[index]
                                    // Reading .value during composition subscribes this item to
                                    // the state. An index that matches no entry, such as -1,
                                    // leaves every thumbnail unselected.
                                    val isSelected = selectedMediaIndex.value == index

                                    // Selected thumbnail gets a dark, thicker border and a slight zoom
                                    val animatedBorderColor by animateColorAsState(
                                        targetValue = Color(if (isSelected) 0xFF000000 else 0xFFE5E5E5),
                                        animationSpec = tween(durationMillis = 300),
                                        label = "border_color"
                                    )
                                    // The high stiffness makes the border jump quickly from 0.5.dp
                                    // to 2.dp with little visible easing.
                                    val animatedBorderWidth by animateDpAsState(
                                        targetValue = if (isSelected) 2.dp else 0.5.dp,
                                        animationSpec = spring(stiffness = 1500f),
                                        label = "border_width"
                                    )
                                    // A damping ratio of 0.5 lets the scale overshoot 1.05 briefly
                                    // and then settle, which gives a small bounce.
                                    val animatedScale by animateFloatAsState(
                                        targetValue = if (isSelected) 1.05f else 1f,
                                        animationSpec = spring(dampingRatio = 0.5f, stiffness = 200f),
                                        label = "thumbnail_scale"
                                    )

                                    // Scaling happens in the graphics layer, so layout still
                                    // reserves 54.dp while the selected tile draws at about
                                    // 56.7.dp and can overlap its neighbours. Clip comes before
                                    // background and clickable, so the fill and the ripple both
                                    // stay inside the rounded corners.
                                    Box(
                                        modifier = Modifier
                                            .size(54.dp)
                                            .graphicsLayer(scaleX = animatedScale, scaleY = animatedScale)
                                            .clip(RoundedCornerShape(10.dp))
                                            .background(MaterialTheme.colorScheme.surfaceVariant)
                                            .border(animatedBorderWidth, animatedBorderColor, RoundedCornerShape(10.dp))
                                            .clickable { selectedMediaIndex.value = index }
                                    ) {
                                        // Video entries show only a white play icon on the
                                        // surfaceVariant fill. Their URL is not loaded here, so no
                                        // frame preview appears.
                                        if (isVideo) {
                                            Box(
                                                modifier = Modifier.fillMaxSize(),
                                                contentAlignment = Alignment.Center
                                            ) {
                                                Icon(
                                                    imageVector = Icons.Default.PlayArrow,
                                                    contentDescription = "Video",
                                                    modifier = Modifier.size(22.dp),
                                                    tint = Color.White
                                                )
                                            }
                                        } else {
                                            // The URL is passed through ImageUtils.formatImageUrl
                                            // before loading. Crop fills the whole square and
                                            // trims the overflow.
                                            AsyncImage(
                                                model = ImageRequest.Builder(LocalContext.current)
                                                    .data(ImageUtils.formatImageUrl(mediaUrl))
                                                    .crossfade(true)
                                                    .memoryCachePolicy(CachePolicy.ENABLED)
                                                    .diskCachePolicy(CachePolicy.ENABLED)
                                                    .build(),
                                                contentDescription = null,
                                                modifier = Modifier.fillMaxSize(),
                                                contentScale = ContentScale.Crop
                                            )
                                        }
                                    }
                                }
    }
}
