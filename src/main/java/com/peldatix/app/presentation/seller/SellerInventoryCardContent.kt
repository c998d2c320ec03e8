/*
 * Renders one seller inventory row with a product thumbnail, a localized name, price and category,
 * a colored stock badge, and stock controls. The quantity and price shown come from the caller's
 * currentQty and currentPrice rather than from the product itself. The minus and plus buttons each
 * launch updateStock in the caller's coroutine scope with the next quantity and the shared state
 * holders. Tapping the count or the edit icon only writes the product and seed values into the
 * edit-dialog states, which the caller reads. While isUpdating is true, a spinner replaces all of
 * these controls.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Stock badge content */
@Composable
private fun StockBadgeContent(quantity: Int, isRtl: Boolean) {
    // Zero or negative is out of stock, 1 through 9 is low stock, and 10 or more is in stock. For
    // example, quantity 9 gives the low-stock label in SkyCyanPrimary, and 10 gives the in-stock
    // label in SuccessGreen. isRtl only picks the label text, and the color depends on quantity
    // alone.
    val (text, color) = when {
        quantity <= 0 -> (if (isRtl) "Řęŕŕ" else "Out of Stock") to DangerRed
        quantity < 10 -> (if (isRtl) "ŘęŕŗŪŕ" else "Low Stock") to SkyCyanPrimary
        else -> (if (isRtl) "Řęŕŕ" else "In Stock") to SuccessGreen
    }

    Row(
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(5.dp)
    ) {
        // Icon for the stock level
        if (quantity in 1..9) {
            // The branch order gives the same buckets as the label above. 1..9 gets the low-stock
            // marker, zero or negative gets the out-of-stock marker, and anything from 10 up falls
            // to the last branch.
            Text("ūüĒ•", fontSize = 12.sp)
        } else if (quantity <= 0) {
            Text("‚ö†ÔłŹ", fontSize = 12.sp)
        } else {
            Text("‚úÖ", fontSize = 12.sp)
        }

        // The label is capped at one line with an ellipsis, so a long label cannot wrap the badge
        // onto a second row.
        Text(
            text = text,
            color = color,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/** Product inventory card content with stock badge */
@Composable
private fun SellerInventoryCardContent(
    product: SellerProductItem,
    isUpdating: Boolean,
    isRtl: Boolean,
    currentQty: Int,
    currentPrice: Double,
    localQuantities: SnapshotStateMap<Long, Int>,
    localPrices: SnapshotStateMap<Long, Double>,
    coroutineScope: CoroutineScope,
    updatingId: MutableState<Long?>,
    jwtToken: String,
    userId: Long,
    onStockUpdated: (Long, Int) -> Unit,
    toastMessage: MutableState<String?>,
    editDialogProduct: MutableState<SellerProductItem?>,
    editStockInput: MutableState<String>,
    editPriceInput: MutableState<String>
) {
    // The thumbnail has a fixed 56dp size and the text column takes the leftover width through
    // weight(1f), so the controls on the right keep their full size. If imageUrl is null, a fixed
    // fallback image URL is loaded instead.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Product image
        AsyncImage(
            model = product.imageUrl
                ?: "https://images.unsplash.com/photo-1523275335684-37898b6baf30?w=200",
            contentDescription = product.name,
            modifier = Modifier
                .size(56.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(DarkCardInner)
                .border(1.dp, GlassBorderCyan, RoundedCornerShape(10.dp)),
            contentScale = ContentScale.Crop
        )

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The Arabic name is used only when the layout is RTL and nameAr is neither null nor
            // blank. A missing or empty translation falls back to name.
            Text(
                text = if (isRtl && !product.nameAr.isNullOrBlank()) product.nameAr!! else product.name,
                color = TextWhite,
                fontSize = 13.5.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // The price is truncated, not rounded, by toInt(). For example, currentPrice 19.99
                // with currency "SAR" shows as "SAR 19".
                Text(
                    "${product.currency} ${currentPrice.toInt()}",
                    color = SkyCyanBright,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.ExtraBold
                )
                Text("\u2022 ${product.category}", color = TextMuted, fontSize = 11.sp)
            }

            Spacer(Modifier.height(4.dp))

            // Stock badge
            val stockBadgeColor = when {
                // These use the same thresholds as StockBadgeContent, so the badge background
                // (alpha 0.15) and border (alpha 0.4) always match the label color for the same
                // quantity.
                currentQty <= 0 -> DangerRed.copy(alpha = 0.15f)
                currentQty < 10 -> SkyCyanPrimary.copy(alpha = 0.15f)
                else -> SuccessGreen.copy(alpha = 0.15f)
            }
            val stockBadgeBorderColor = when {
                currentQty <= 0 -> DangerRed.copy(alpha = 0.4f)
                currentQty < 10 -> SkyCyanPrimary.copy(alpha = 0.4f)
                else -> SuccessGreen.copy(alpha = 0.4f)
            }

            Surface(
                shape = RoundedCornerShape(6.dp),
                color = stockBadgeColor,
                border = BorderStroke(0.6.dp, stockBadgeBorderColor)
            ) {
                // The badge gets currentQty, not a field of product, so it shows the locally held
                // value.
                StockBadgeContent(currentQty, isRtl)
            }
        }

        // While this row is updating, no minus, plus or edit control is composed, so another
        // change cannot start from this row until isUpdating turns false.
        if (isUpdating) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = SkyCyanBright,
                strokeWidth = 2.dp
            )
        } else {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // Decrement button
                FilledTonalIconButton(
                    onClick = {
                        val currentQty = currentQty
                        if (currentQty > 0) {
                            // The currentQty > 0 check and enabled = currentQty > 0 keep this
                            // button from going below zero. For example, at 1 it sends 0, and the
                            // next recomposition with 0 disables it.
                            val newQty = currentQty - 1
                            // Inside launch, `this` is the new coroutine's own scope, and it is
                            // passed to updateStock together with the local maps, updatingId and
                            // the callbacks.
                            coroutineScope.launch {
                                updateStock(
                                    product.id,
                                    newQty,
                                    localQuantities,
                                    localPrices,
                                    this,
                                    updatingId,
                                    jwtToken,
                                    userId,
                                    isRtl,
                                    onStockUpdated,
                                    toastMessage
                                )
                            }
                        }
                    },
                    modifier = Modifier.size(32.dp),
                    enabled = currentQty > 0,
                    colors = IconButtonDefaults.filledTonalIconButtonColors(
                        containerColor = DarkCardInner,
                        contentColor = SkyCyanPrimary
                    )
                ) {
                    Icon(
                        Icons.Default.Remove,
                        contentDescription = "Decrease",
                        modifier = Modifier.size(14.dp)
                    )
                }

                // Tapping the count works the same as the edit icon. The click lambda is
                // remembered with product, currentQty and currentPrice as keys, so it is rebuilt
                // when any of them changes and never seeds the dialog with older values.
                Text(
                    text = currentQty.toString(),
                    color = SkyCyanBright,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier
                        .clickable(onClick = remember(product, currentQty, currentPrice) {
                            {
                                // The price seed is truncated like the displayed price. For
                                // example, 12.5 becomes "12" in editPriceInput.
                                editDialogProduct.value = product
                                editStockInput.value = currentQty.toString()
                                editPriceInput.value = currentPrice.toInt().toString()
                            }
                        })
                        .padding(horizontal = 6.dp)
                )

                // Increment button
                FilledTonalIconButton(
                    onClick = {
                        val currentQty = currentQty
                        val newQty = currentQty + 1
                        coroutineScope.launch {
                            // Unlike the decrement path, this button has no enabled flag or upper
                            // bound, so each tap sends currentQty + 1.
                            updateStock(
                                product.id,
                                newQty,
                                localQuantities,
                                localPrices,
                                this,
                                updatingId,
                                jwtToken,
                                userId,
                                isRtl,
                                onStockUpdated,
                                toastMessage
                            )
                        }
                    },
                    modifier = Modifier.size(32.dp),
                    colors = IconButtonDefaults.filledTonalIconButtonColors(
                        containerColor = DarkCardInner,
                        contentColor = SkyCyanPrimary
                    )
                ) {
                    Icon(Icons.Default.Add, contentDescription = "Increase", modifier = Modifier.size(14.dp))
                }

                // Edit button
                IconButton(
                    onClick = remember(product, currentQty, currentPrice) {
                        {
                            // This only seeds the dialog state and starts no network work. Showing
                            // the dialog depends on the caller seeing editDialogProduct become
                            // non-null.
                            editDialogProduct.value = product
                            editStockInput.value = currentQty.toString()
                            editPriceInput.value = currentPrice.toInt().toString()
                        }
                    },
                    modifier = Modifier.size(32.dp)
                ) {
                    Icon(
                        Icons.Default.Edit,
                        contentDescription = "Edit",
                        tint = SkyCyanPrimary,
                        modifier = Modifier.size(14.dp)
                    )
                }
            }
        }
    }
}
