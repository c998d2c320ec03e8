/*
 * Launches ARPlacementActivity with the product's model URLs, rendering settings and localized
 * name as intent extras; as a no-argument callback, an instance can be handed straight to a click
 * handler.
 */
package com.peldatix.app.presentation.product

import android.content.Context
import android.content.Intent
import com.peldatix.app.domain.model.ProductDetail
import com.peldatix.app.domain.model.localizedName

/**
 * Opens the AR placement screen for the given product.
 */
internal class OpenArPlacement(
    private val context: Context,
    private val product: ProductDetail
) : Function0<Unit>{
    override operator fun invoke() {
        val intent = Intent(context, ARPlacementActivity::class.java).apply {
            putExtra("glbUrl", product.glbUrl)
            putExtra("usdzUrl", product.usdzUrl)
            // A missing scale factor falls back to 1.0, so the activity never receives a null
            // scale.
            putExtra("scaleFactor", product.scaleFactor ?: 1.0)
            putExtra("dimensions", product.dimensions)
            putExtra("lightingPreset", product.lightingPreset)
            putExtra("animationMetadata", product.animationMetadata)
            putExtra("compressionMetadata", product.compressionMetadata)
            putExtra("productName", product.localizedName)
        }
        context.startActivity(intent)
    }
}
