/*
 * Renders a recently-viewed section inside a lazy list item. The section has a header with a small
 * round dot, a title and a subtitle, followed by a horizontally scrolling row of product cards.
 * The cards come from the state passed in. Each card's click is sent back to the view model. The
 * isAr flag only chooses between the Arabic and English strings. Fixed spacers above and below set
 * the section apart from its neighbours.
 */
package com.peldatix.app.presentation.product

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The function is declared on LazyItemScope, so it can only be called from inside an item of a
 * lazy list. It reads uiState.value while composing, so a change to recentlyViewedProducts
 * recomposes the section.
 */
@Composable
internal fun LazyItemScope.RecentlyViewedItem(
    isAr: Boolean,
    uiState: State<ProductDetailUiState>,
    viewModel: ProductDetailViewModel,
) {
    // Adds a 16dp gap above the section. The fully qualified name points to the same Compose
    // Spacer that is imported.
    androidx.compose.foundation.layout.Spacer(
        modifier = Modifier.height(16.dp),
    )
    // In the outer column, 14dp separates the header block from the card row. The header block's
    // 4dp horizontal padding matches the LazyRow's 4dp content padding, so the title lines up with
    // the first card. In the dot, clip comes before background, so the fill is cut to a 6dp
    // circle. On the title, the explicit fontSize and fontWeight take precedence over the values
    // in the typography style.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                vertical = 12.dp,
            ),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.Start,
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 4.dp,
                    ),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
                content = {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        content = {
                            Box(
                                modifier = Modifier
                                    .size(6.dp)
                                    .clip(
                                        shape = CircleShape,
                                    )
                                    .background(
                                        color = Color(
                                            color = 0xFFFE2C55,
                                        ),
                                    ),
                            )
                            Text(
                                text = if (isAr) {
                                    "شاهدتها مؤخراً"
                                } else {
                                    "Recently Viewed by You"
                                },
                                color = Color(
                                    color = 0xFF111111,
                                ),
                                fontSize = 17.sp,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.titleMedium,
                            )
                        },
                    )
                    Text(
                        text = if (isAr) {
                            "مقتنيات فاخرة اطلعت عليها خلال زيارتك"
                        } else {
                            "Other luxury pieces you explored during your visit"
                        },
                        color = Color.Gray,
                        fontSize = 12.sp,
                        style = MaterialTheme.typography.bodySmall,
                    )
                },
            )
            LazyRow(
                contentPadding = PaddingValues(
                    horizontal = 4.dp,
                ),
                horizontalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                // Cards are emitted in list order with no key, so each card is identified by its
                // position. An empty list still shows the header above an empty row. Each click
                // lambda captures its own product, so the view model receives the card that was
                // tapped.
                items(uiState.value.recentlyViewedProducts) { product ->
                    RecommendedProductCard(
                        product = product,
                        isAr = isAr,
                        onClick = { viewModel.onRecommendedProductSelected(product) },
                    )
                }
            }
        },
    )
    // Adds a 36dp gap below the section, larger than the 16dp gap above it.
    androidx.compose.foundation.layout.Spacer(
        modifier = Modifier.height(36.dp),
    )
}
