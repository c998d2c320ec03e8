/*
 * Holds one product's id, names, price, category, X/Z position and color for the 3D mall world.
 */
package com.peldatix.app.presentation.product.mall3d.world

data class NativeProductPedestal(
    val id: Long,
    val name: String,
    val nameAr: String,
    val price: Double,
    val category: String,
    val posX: Float,
    val posZ: Float,
    val color: FloatArray
)
