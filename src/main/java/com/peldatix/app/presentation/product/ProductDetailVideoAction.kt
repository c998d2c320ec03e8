/*
 * Wraps a call to ImmersiveVideoActivity.launch as a no-argument function, so a click handler can
 * open the video with the product's localized name and an already formatted price label.
 */
package com.peldatix.app.presentation.product

import android.content.Context
import com.peldatix.app.domain.model.ProductDetail
import com.peldatix.app.domain.model.localizedName

internal class ProductDetailVideoAction(
    private val context: Context,
    private val videoUrl: String,
    private val product: ProductDetail,
    private val priceLabel: String
) : () -> Unit {
    override fun invoke() {
        ImmersiveVideoActivity.launch(
            context = context,
            videoUrl = videoUrl,
            productName = product.localizedName,
            productPrice = priceLabel
        )
    }
}
