/*
 * Draws one selectable attribute value as a round swatch in a lazy list item. It reads the current
 * selection from the shared UI state and sends a selection intent to the view model on tap. The
 * value at the given index is matched against the attribute's detailed values to find an image URL
 * or a hex code. Selection drives both an animated border color and a spring scale.
 */
package com.peldatix.app.presentation.product

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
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
import com.peldatix.app.domain.model.ProductAttribute

// Circular swatch for one value of an attribute: image, then hex color, then a text fallback.
@Suppress("UNUSED_PARAMETER")
internal class ProductDetailScreenItemContent(
    private val items: List<String>,
    private val attribute: ProductAttribute,
    private val uiState: State<ProductDetailUiState>,
    private val viewModel: ProductDetailViewModel
) {
    @Composable
    fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // The index must lie within items, since it is read directly.
        val value = items[index]
        // A value counts as selected only when it equals the entry stored under this attribute's
        // name; with no entry the lookup gives null, so the value is not selected.
        val isSelected = uiState.value.selectedAttributes[attribute.name] == value
        // The first detailed value that matches is used; with no detailed values or no match, both
        // the hex code and the image URL are null.
        val colorMapping = attribute.detailedValues?.find { it.value == value }
        val hex = colorMapping?.hexCode
        val imageUrl = colorMapping?.imageUrl
        // A blank code or one that cannot be parsed gives null, so the swatch drops to the next
        // case instead of failing.
        val hexColor = hex?.takeIf { it.isNotBlank() }?.let {
            runCatching { android.graphics.Color.parseColor(if (it.startsWith("#")) it else "#$it") }.getOrNull()
        }
        // The border fades between black and light gray over 300 ms whenever the selection
        // changes.
        val borderColor by animateColorAsState(
            targetValue = if (isSelected) Color.Black else Color(0xFFEAEAEA),
            animationSpec = tween(durationMillis = 300),
            label = "color_border"
        )
        // A selected swatch grows by 6 percent, so the 54 dp circle draws at about 57 dp;
        // graphicsLayer scales only the drawing, so layout still reserves 54 dp.
        val scale by animateFloatAsState(
            targetValue = if (isSelected) 1.06f else 1f,
            animationSpec = spring(
                dampingRatio = Spring.DampingRatioMediumBouncy,
                stiffness = Spring.StiffnessMedium
            ),
            label = "color_scale"
        )

        // Modifier order matters: the border and the click area cover the full circle, then the
        // padding insets the content, 3 dp when selected, leaving a white ring inside the border.
        // The second clip keeps the inset content round.
        Box(
            modifier = Modifier
                .size(54.dp)
                .graphicsLayer(scaleX = scale, scaleY = scale)
                .clip(CircleShape)
                .background(Color.White)
                .border(
                    if (isSelected) 2.dp else 1.dp,
                    borderColor,
                    CircleShape
                )
                .clickable {
                    // The view model decides the new selection, and this item redraws only once
                    // uiState changes.
                    viewModel.handleIntent(
                        ProductDetailIntent.SelectAttribute(
                            attr = attribute,
                            value = value
                        )
                    )
                }
                .padding(if (isSelected) 3.dp else 1.dp)
                .clip(CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // The image wins over the color, so a non-blank URL is used even when a hex code is
            // also present.
            if (!imageUrl.isNullOrBlank()) {
                val context = LocalContext.current
                val formattedUrl = ImageUtils.formatImageUrl(imageUrl)
                val swatchImage = ImageRequest.Builder(context)
                    .data(formattedUrl)
                    .crossfade(true)
                    .memoryCachePolicy(CachePolicy.ENABLED)
                    .diskCachePolicy(CachePolicy.ENABLED)
                    .build()
                // Crop fills the circle without letterboxing, and the value itself serves as the
                // accessibility description.
                AsyncImage(
                    model = swatchImage,
                    contentDescription = value,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            } else if (hexColor != null) {
                // A missing '#' is prepended, so "FF0000" becomes "#FF0000"; input that parseColor
                // rejects leads to the text fallback.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color(hexColor))
                )
            } else {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.LightGray),
                    contentAlignment = Alignment.Center
                ) {
                    // At most the first two characters are shown: "Large" shows "La", and shorter
                    // values show whole.
                    Text(
                        text = value.take(2),
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }
        }
    }
}
