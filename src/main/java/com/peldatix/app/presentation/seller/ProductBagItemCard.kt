package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** A product of the studio's product bag: name, price and stock, and the pin button. */
@Composable
fun ProductBagItemCard(
    product: SellerProductItem,
    pinnedProduct: SellerProductItem?,
    onPinProduct: (SellerProductItem) -> Unit,
    isRtl: Boolean,
    isLive: Boolean
) {
    Row(modifier = Modifier.fillMaxWidth().padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            Text(product.name, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(
                if (isRtl) "${product.price} · المخزون ${product.stockQuantity}" else "${product.price} · stock ${product.stockQuantity}",
                color = TextMuted,
                fontSize = 11.sp
            )
        }
        Button(
            onClick = SellerStudioProductBagPinAction(onPinProduct, product),
            colors = ButtonDefaults.buttonColors(containerColor = if (pinnedProduct?.id == product.id) GoldAccent else Color(0xFF334155))
        ) {
            with(SellerStudioProductBagLabel(pinnedProduct, product, isLive)) { invoke() }
        }
    }
}
