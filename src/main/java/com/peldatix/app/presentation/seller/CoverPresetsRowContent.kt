/*
 * Renders cover presets as image cards inside a LazyRow, and the class itself is the LazyRow's
 * content lambda because it implements a function of LazyListScope. Selection lives entirely in
 * the shared coverUrlInput state. Each card compares its preset's imageUrl with that value to
 * decide whether it is highlighted, and a click writes the preset's URL back. That write
 * recomposes the row, so the previously highlighted card loses its gold border and badge while the
 * clicked card gains them.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

/**
 * LazyRow content listing LUXURY_COVER_PRESETS as selectable cover cards.
 * Clicking a card stores the preset's image URL in [coverUrlInput].
 */
internal class CoverPresetsRowContent(
    private val coverUrlInput: androidx.compose.runtime.MutableState<String>,
    private val isRtl: Boolean
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        // The item lambdas below capture this list and index into it, so the item count and the
        // lookups come from the same list.
        val presets = com.peldatix.app.presentation.seller.LUXURY_COVER_PRESETS

        // Items are added by count with no key, so Compose tracks each card by its position in the
        // list rather than by preset.
        lazyRow.items(
            presets.size,
            itemContent = { index ->
                val preset = presets[index]
                val selected = coverUrlInput.value == preset.imageUrl
                Card(
                    modifier = Modifier
                        .width(135.dp)
                        .height(88.dp)
                        .clickable(
                            onClick = remember(preset) {
                                { coverUrlInput.value = preset.imageUrl }
                            }
                        ),
                    shape = RoundedCornerShape(12.dp),
                    border = if (selected) {
                        // The thicker gold stroke marks any card whose URL equals coverUrlInput.
                        // If several presets share that URL, each of them is drawn as selected.
                        BorderStroke(2.5.dp, GoldAccent)
                    } else {
                        BorderStroke(1.dp, CardBorderLight)
                    }
                ) {
                    // Children of this Box stack in declaration order, so the image sits at the
                    // bottom and each later child draws over it.
                    Box(modifier = Modifier.fillMaxSize()) {
                        AsyncImage(
                            model = preset.imageUrl,
                            contentDescription = preset.nameAr,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )
                        // The gradient runs from clear at the top to 85% black at the bottom,
                        // darkening the area behind the white caption.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(
                                    Brush.verticalGradient(
                                        listOf(Color.Transparent, Color.Black.copy(alpha = 0.85f))
                                    )
                                )
                        )
                        // The caption language follows isRtl, while the image's contentDescription
                        // always uses nameAr. BottomStart follows the composition's layout
                        // direction, not the isRtl flag.
                        Text(
                            text = if (isRtl) preset.nameAr else preset.nameEn,
                            modifier = Modifier
                                .align(Alignment.BottomStart)
                                .padding(8.dp),
                            color = Color.White,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis
                        )
                        // The badge appears only on selected cards, pinned to the top end with
                        // only its bottom-start corner rounded.
                        if (selected) {
                            Surface(
                                modifier = Modifier.align(Alignment.TopEnd),
                                shape = RoundedCornerShape(bottomStart = 8.dp),
                                color = GoldAccent
                            ) {
                                SellerSelectedBadge()
                            }
                        }
                    }
                }
            }
        )
    }
}
