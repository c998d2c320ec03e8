/*
 * Pairs a quantity range starting at minQty with a price; maxQty may be null.
 */
package com.peldatix.app.presentation.vendor

data class WholesaleTier(
    val minQty: Int,
    val maxQty: Int?,
    val price: Double
)
