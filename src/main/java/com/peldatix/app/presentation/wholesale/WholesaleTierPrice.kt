/*
 * Holds one price tier: a quantity range from minQty, with nullable maxQty, and a per-unit price.
 */
package com.peldatix.app.presentation.wholesale

data class WholesaleTierPrice(
    val minQty: Int,
    val maxQty: Int?,
    val pricePerUnit: Double,
    val unit: String
)
