/*
 * Lays out a row of products as equal-width small cards inside one lazy grid item, padding rows
 * shorter than three with empty weighted slots so cards line up across rows. Each card's click
 * passes its product id to the caller's callback.
 */
package com.peldatix.app.presentation.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.peldatix.app.domain.model.Product

@Composable
internal fun ProductRowItem(
    rowProducts: List<Product>,
    onProductClick: (Long) -> Unit,
    item: LazyGridItemScope
) {
    // Bottom padding of 12dp separates consecutive rows, and cards sit 8dp apart horizontally.
    Row(
        modifier              = with(item) { Modifier.fillMaxWidth().padding(bottom = 12.dp) },
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment     = Alignment.Top
    ) {
        rowProducts.forEach { prod ->
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                ProductSmallCard(
                    product     = prod,
                    onClick     = { onProductClick(prod.id) }
                )
            }
        }
        // Fill short rows so every card keeps a third of the width
        if (rowProducts.size < 3) {
            // Example: two products get one weighted spacer, so each card takes a third; four or
            // more products get none.
            repeat(3 - rowProducts.size) {
                Spacer(Modifier.weight(1f))
            }
        }
    }
}
