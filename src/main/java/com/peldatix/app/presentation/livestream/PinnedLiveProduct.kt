package com.peldatix.app.presentation.livestream

/**
 * A product shown in a live room. bought and quantity change in place when the host reports sales.
 */
data class PinnedLiveProduct(
    val id: String,
    val name: String,
    val priceAfterDiscount: Double,
    val originalPrice: Double,
    val imageUrl: String,
    val view: Int,
    var bought: Int,
    var quantity: Int = 0
)
