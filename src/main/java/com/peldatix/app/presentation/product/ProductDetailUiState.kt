/*
 * Holds everything the product screen renders as one immutable value: the loading and cart-add
 * flags, any error or cart message, the chosen attributes and variant, reviews, analytics, eco
 * data and recently viewed products.
 */
package com.peldatix.app.presentation.product

import com.peldatix.app.domain.model.EcoTransparency
import com.peldatix.app.domain.model.Product
import com.peldatix.app.domain.model.ProductDetail
import com.peldatix.app.domain.model.ProductReview
import com.peldatix.app.domain.model.ProductVariant
import com.peldatix.app.presentation.seller.ProductAnalyticsData

/**
 * State of the product screen. The shown image follows the selected variant, then the product's
 * primary image.
 */
data class ProductDetailUiState(
    val isLoading: Boolean = false,
    val product: ProductDetail? = null,
    val error: String? = null,
    val selectedAttributes: Map<String, String> = emptyMap(),
    val selectedVariant: ProductVariant? = null,
    val isAddingToCart: Boolean = false,
    val cartMessage: String? = null,
    val reviews: List<ProductReview> = emptyList(),
    val analytics: ProductAnalyticsData? = null,
    val ecoTransparency: EcoTransparency? = null,
    val recentlyViewedProducts: List<Product> = emptyList()
) {
    /**
     * Recomputed on each read. A variant whose images are [a, b] gives a. An empty or null image
     * list, or no variant at all, falls back to the product's primary image, and with no product
     * the result is null.
     */
    val currentImageUrl: String?
        get() = selectedVariant?.images?.firstOrNull() ?: product?.primaryImageUrl
}
