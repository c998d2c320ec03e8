package com.peldatix.app.presentation.seller

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope

/** One product of the inventory list: stock, price and the stock buttons. */
@Composable
fun InventoryStockCard(
    item: SellerProductItem,
    currentStock: Int,
    currentPrice: Double,
    stockCardAccent: Color,
    isStockLow: Boolean,
    isOutOfStock: Boolean,
    isUpdatingNow: Boolean,
    isRtl: Boolean,
    onIncrement: () -> Unit,
    onDecrement: () -> Unit,
    onSetZero: () -> Unit,
    onQuickEditOpen: () -> Unit
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = DarkCardBg),
        border = BorderStroke(1.dp, stockCardAccent.copy(alpha = 0.4f))
    ) {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(item.nameAr?.takeIf { isRtl && it.isNotBlank() } ?: item.name, color = TextWhite, fontWeight = FontWeight.Bold, fontSize = 14.sp)
            Text("${item.currency} ${"%.2f".format(currentPrice)}", color = TextMuted, fontSize = 12.sp)
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    when {
                        isOutOfStock -> if (isRtl) "نفد المخزون" else "Out of stock"
                        isStockLow -> if (isRtl) "مخزون منخفض: $currentStock" else "Low stock: $currentStock"
                        else -> if (isRtl) "المخزون: $currentStock" else "Stock: $currentStock"
                    },
                    color = stockCardAccent, fontSize = 13.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f)
                )
                if (isUpdatingNow) CircularProgressIndicator(Modifier.padding(4.dp), color = SkyCyanPrimary, strokeWidth = 2.dp)
                IconButton(onClick = onDecrement) { Icon(Icons.Default.Remove, "Decrease", tint = TextWhite) }
                IconButton(onClick = onIncrement) { Icon(Icons.Default.Add, "Increase", tint = TextWhite) }
                IconButton(onClick = onQuickEditOpen) { Icon(Icons.Default.Edit, "Edit", tint = TextWhite) }
            }
            if (!isOutOfStock) {
                TextButton(onClick = onSetZero) { Text(if (isRtl) "تعيين كنافد" else "Mark out of stock", color = DangerRed, fontSize = 12.sp) }
            }
        }
    }
}

/** updateServerStockAndPrice for callers that hold the busy id and the message as states. */
internal fun updateStock(
    productId: Long,
    newStock: Int,
    localQuantities: SnapshotStateMap<Long, Int>,
    localPrices: SnapshotStateMap<Long, Double>,
    coroutineScope: CoroutineScope,
    updatingId: MutableState<Long?>,
    jwtToken: String?,
    userId: Long,
    isRtl: Boolean,
    onStockUpdated: (Long, Int) -> Unit,
    toastMessage: MutableState<String?>
) = updateServerStockAndPrice(
    localQuantities, localPrices, coroutineScope, { updatingId.value = it }, jwtToken, userId, isRtl,
    onStockUpdated, { toastMessage.value = it }, productId, newStock
)
