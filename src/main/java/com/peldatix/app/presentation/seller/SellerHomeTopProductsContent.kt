/*
 * Renders the seller home top-products section: a header row whose add label calls
 * onNavigateToUploadProduct, then either one bordered empty-state card or bordered cards for the
 * first three products. The entry composable branches on products.isEmpty() and hands isRtl down
 * to ProductsEmptyState or ProductCardContent, where it only chooses between fixed label pairs.
 * Nothing is remembered; each recomposition rebuilds the section from its parameters alone.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Top products header with an add action, followed by up to three product cards or an empty state. */
@Composable
internal fun LazyItemScope.SellerHomeTopProductsContent(
    products: List<SellerProductItem>,
    isRtl: Boolean,
    onNavigateToUploadProduct: () -> Unit,
    displayCurrency: String,
) {
    // Alignment.Start follows the composition's layout direction, so the isRtl flag does not flip
    // layout here; it only swaps label text.
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = if (isRtl) "أفضل المنتجات" else "Top Products",
                fontWeight = FontWeight.Bold,
                fontSize = 18.sp,
                color = TextBlack,
            )
            // Only the text bounds are clickable, so the touch target is as small as the label.
            Text(
                text = if (isRtl) "إضافة +" else "+ Add",
                modifier = Modifier.clickable(onClick = onNavigateToUploadProduct),
                fontWeight = FontWeight.SemiBold,
                fontSize = 14.sp,
                color = TextBlack,
            )
        }
        // An empty list shows the placeholder card; any non-empty list skips it entirely.
        if (products.isEmpty()) {
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp),
                shape = RoundedCornerShape(12.dp),
                color = CardWhite,
                border = BorderStroke(1.dp, CardBorderLight),
            ) {
                ProductsEmptyState(isRtl = isRtl)
            }
        } else {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // take(3) caps the cards shown: five products show the first three in list order,
                // two products show both.
                products.take(3).forEach { product ->
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(8.dp),
                        color = CardWhite,
                        border = BorderStroke(1.dp, CardBorderLight),
                    ) {
                        ProductCardContent(
                            product = product,
                            currency = displayCurrency,
                            isRtl = isRtl,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Placeholder body for the empty list, holding a gray block above a centered message.
 */
@Composable
private fun ProductsEmptyState(isRtl: Boolean) {
    Column(
        modifier = Modifier.padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Padding comes before background, so the gray fill covers only the inner 64 by 44 dp of
        // the 80 by 60 dp box.
        Box(
            modifier = Modifier
                .width(80.dp)
                .height(60.dp)
                .padding(8.dp)
                .background(Color.Gray, RoundedCornerShape(8.dp)),
        )
        Text(
            text = if (isRtl) "لا توجد منتجات مرفوعة بعد" else "No products uploaded yet",
            fontSize = 16.sp,
            color = Color.Gray,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * One product row, with a fixed thumbnail on the left and the name, price and optional promotion
 * stacked beside it.
 */
@Composable
private fun ProductCardContent(
    product: SellerProductItem,
    currency: String,
    isRtl: Boolean,
) {
    Row(
        modifier = Modifier.padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The thumbnail is always the same emoji on a gray square; product images are not loaded
        // here.
        Box(
            modifier = Modifier
                .size(70.dp)
                .background(Color.LightGray, RoundedCornerShape(4.dp)),
            contentAlignment = Alignment.Center,
        ) {
            Text("📦", fontSize = 28.sp)
        }
        // weight(1f) gives this column the row width left after the 70 dp box and the 12 dp gap,
        // so long names wrap within it, up to two lines.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                text = product.name,
                fontWeight = FontWeight.SemiBold,
                fontSize = 14.sp,
                maxLines = 2,
            )
            // Formats to two decimals with the default locale, so currency "USD" and price 12.5
            // give "USD 12.50", while some locales use a comma separator.
            Text(
                text = "$currency ${"%.2f".format(product.price)}",
                color = Color.Gray,
                fontSize = 12.sp,
            )
            // Both conditions are needed: a promotion flag with 0 percent shows nothing, and 15
            // gives "Special Offer! 15% OFF".
            if (product.isPromotion && product.promotionDiscountPercentage > 0) {
                Text(
                    text = if (isRtl) {
                        "عرض خاص! خصم ${product.promotionDiscountPercentage}%"
                    } else {
                        "Special Offer! ${product.promotionDiscountPercentage}% OFF"
                    },
                    color = Color.Red,
                    fontWeight = FontWeight.Bold,
                    fontSize = 12.sp,
                )
            }
        }
    }
}
