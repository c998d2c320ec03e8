package com.peldatix.app.presentation.product

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.graphics.GraphicsLayerScope
import kotlin.ranges.coerceIn

/**
 * Parallax effect for the header: moves it at half the scroll speed and fades it out
 * while the first item is scrolled.
 */
internal class ParallaxGraphicsLayer(
    private val lazyListState: LazyListState
) : Function1<GraphicsLayerScope, Unit>{
    override operator fun invoke(graphicsLayer: GraphicsLayerScope) {
        if (lazyListState.firstVisibleItemIndex == 0) {
            val offset = lazyListState.firstVisibleItemScrollOffset.toFloat()
            // The header moves half the scroll distance: 200 px scrolled shifts it 100 px.
            graphicsLayer.translationY = 0.5f * offset
            // Fades linearly over 800 px: an offset of 400 gives alpha 0.5, and 800 or more gives
            // 0.
            graphicsLayer.alpha = 1.0f - (offset / 800.0f).coerceIn(0.0f, 1.0f)
        }
    }
}
