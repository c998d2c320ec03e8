/*
 * Renders one ElegantOrderDto as a bordered dark card in three bands. A header row holds the
 * thumbnail, texts and status badge; below it is an optional slot for the caller's animation; a
 * footer holds the address, delivery estimate, price and two action buttons. A single flag picks
 * the Arabic or English half of each bilingual field and of the fixed labels. The colour values
 * come from the same package. The card loads nothing itself: its QR and download buttons only call
 * back to the caller.
 */
package com.peldatix.app.presentation.order

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.QrCode
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

/**
 * Card of one order in the history: picture, title, status, date, address and amount, with the
 * QR and download actions. lottieAnimation, when given, is drawn under the header.
 */
@Composable
fun ElegantOrderCard(
    order: ElegantOrderDto,
    isArabic: Boolean,
    onShowQr: () -> Unit,
    onDownload: () -> Unit,
    lottieAnimation: (@Composable () -> Unit)? = null
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = DarkCardInner),
        border = BorderStroke(1.dp, GlassBorderCyan)
    ) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Images are sorted by sortOrder, then the primary one is taken, or else the
                // first. For example, with sortOrders 0, 1 and 2 where only 2 is primary, image 2
                // is shown; with no primary image, image 0 is shown. A null or empty list draws no
                // thumbnail, and the texts take the freed width.
                val image = order.productImages?.sortedBy { it.sortOrder }?.let { images -> images.firstOrNull { it.isPrimary } ?: images.firstOrNull() }
                if (image != null) {
                    AsyncImage(
                        model = image.url,
                        contentDescription = image.alt,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.size(56.dp).clip(RoundedCornerShape(10.dp))
                    )
                }
                Column(Modifier.weight(1f)) {
                    Text(if (isArabic) order.title.ar else order.title.en, color = Color.White, fontWeight = FontWeight.Bold, maxLines = 2)
                    Text(if (isArabic) order.description.ar else order.description.en, color = TextMuted, fontSize = 11.sp)
                    // The receipt number comes first, then the formatted order date, which may be
                    // null.
                    Text("#${order.receiptNumber} • ${formatDate(order.orderDate)}", color = TextMuted, fontSize = 11.sp)
                }
                OrderStatusBadge(order.status, isArabic)
            }
            // The caller's animation, when given, sits between the header and the address.
            lottieAnimation?.invoke()
            Text(order.address, color = Color(0xFFCBD5E1), fontSize = 11.5.sp, maxLines = 2)
            order.estimatedDelivery?.let {
                Text(if (isArabic) "التسليم المتوقع: $it" else "Estimated delivery: $it", color = TextMuted, fontSize = 11.sp)
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The price always shows two decimals after the currency code, for example "USD
                // 12.50" for 12.5. String.format without a locale uses the device's default
                // locale, so the decimal mark follows it.
                Text(
                    "${order.currency} ${String.format("%.2f", order.price)}",
                    color = SkyCyanBright,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.ExtraBold,
                    modifier = Modifier.weight(1f)
                )
                IconButton(onClick = onShowQr) { Icon(Icons.Default.QrCode, contentDescription = "QR", tint = SkyCyanPrimary) }
                IconButton(onClick = onDownload) { Icon(Icons.Default.Download, contentDescription = "Download", tint = SkyCyanPrimary) }
            }
        }
    }
}
