package com.peldatix.app.presentation.sourcing

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** One supplier product: tapping the card selects it, the button opens an inquiry for it. */
@Composable
fun SupplierProductCard(
    product: SupplierProductItem,
    isRtl: Boolean,
    onInquire: () -> Unit,
    onSelected: () -> Unit,
) {
    Card(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp).clickable(onClick = onSelected)) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(product.name, fontWeight = FontWeight.Bold)
                Text("${product.supplierBusinessName} · ${product.sourcingCountry}")
                Text(
                    if (isRtl) "${product.price} · الحد الأدنى ${product.moq} · السعة ${product.supplyCapacity}"
                    else "${product.price} · MOQ ${product.moq} · Capacity ${product.supplyCapacity}"
                )
            }
            Button(onClick = onInquire) { Text(if (isRtl) "استفسار" else "Inquire") }
        }
    }
}
