/*
 * Renders one item of a looping product marquee in a lazy list. The item index wraps around the
 * product list, so indexes past its size repeat products. Each item is a fixed-width bordered box
 * holding a product grid card, and the card's callbacks are bound to that product's id or to the
 * product itself.
 */
package com.peldatix.app.presentation.home

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.peldatix.app.domain.model.Product

internal class MarqueeItemContent(
    private val products: List<Product>,
    private val isWishlisted: (Long) -> Boolean,
    private val isAutoplayEnabled: Boolean,
    private val onWishlistClick: (Long) -> Unit,
    private val onAddToCartClick: (Long) -> Unit,
    private val onPlayVideoClick: (Product) -> Unit,
    private val onProductClick: (Long) -> Unit
) {

    /**
     * With 5 products, index 12 shows products[2]. An empty list makes the modulo divide by zero
     * and throw ArithmeticException.
     */
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Use modulo to create infinite loop of products
        val product = products[index % products.size]

        Box(
            modifier = Modifier
                .width(185.dp)
                .border(
                    width = 0.5.dp,
                    color = Color(0xFFE5E5E5),
                    shape = RoundedCornerShape(4.dp)
                )
        ) {
            // Wishlist state is read through the caller's lookup each time this recomposes.
            ProductGridCard(
                product = product,
                isWishlisted = isWishlisted(product.id),
                onWishlistClick = { onWishlistClick(product.id) },
                onAddToCartClick = { onAddToCartClick(product.id) },
                onPlayVideoClick = { onPlayVideoClick(product) },
                isAutoplayEnabled = isAutoplayEnabled,
                onClick = { onProductClick(product.id) }
            )
        }
    }
}
