/*
 * Shows a product summary for the support screen as a vertical stack: a cropped image banner, the
 * product name, then a price row. The only inputs are the language flag and the product detail,
 * and nothing is kept between recompositions. Nullable product fields fall back to other values,
 * so no part is left blank when data is missing.
 */
package com.peldatix.app.presentation.support

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.peldatix.app.core.utils.ImageUtils
import com.peldatix.app.domain.model.ProductDetail
import com.peldatix.app.domain.model.localizedName

@Composable
fun SupportProductContent(isAr: Boolean, product: ProductDetail) {
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The banner has a fixed 180dp height, is clipped to rounded corners and has a black fill,
        // which stays visible while the image loads or when it fails.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(180.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Color.Black),
            contentAlignment = Alignment.Center
        ) {
            // The source is the primary image URL, else the first entry of the images list, else
            // null, passed through ImageUtils.formatImageUrl. The content description always uses
            // the English name, even when isAr is true.
            AsyncImage(
                model = ImageUtils.formatImageUrl(
                    product.primaryImageUrl ?: product.images?.firstOrNull()
                ),
                contentDescription = product.nameEn,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }

        // Uses the Arabic name only when it is non-empty. Otherwise localizedName decides.
        Text(
            text = if (isAr && !product.nameAr.isNullOrEmpty()) product.nameAr else product.localizedName,
            color = Color.White,
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
        )

        // SpaceBetween pushes the label to the start edge and the price to the end edge of the
        // full-width row.
        Row(verticalAlignment = Alignment.Top, modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(if (isAr) "السعر الحصري" else "Exclusive Price", color = Color.Gray)
            // A null price is shown as zero, so the text reads "$0.0". A price of 12.5 reads
            // "$12.5", using Double's default formatting with no rounding.
            Text("$${product.price ?: 0.0}", color = Color(4294847573) , fontWeight = FontWeight.Bold)
        }
    }
}
