/*
 * Holds one wholesale product as immutable data: identity, optional Arabic and English names, two
 * prices, moq, stock, vendor details and its price tiers.
 */
package com.peldatix.app.presentation.wholesale

/**
 * Data-class equality and copy() cover every constructor field, the tiers list included.
 */
data class WholesaleProductItem(
    val id: Long,
    val name: String,
    val nameAr: String?,
    val nameEn: String?,
    val sku: String,
    val price: Double,
    val wholesalePrice: Double,
    val moq: Int,
    val unitsPerCarton: Int?,
    val availableQuantity: Int,
    val targetMarket: String,
    val categoryName: String?,
    val primaryImageUrl: String?,
    val vendorId: Long?,
    val vendorName: String?,
    val shortDescription: String?,
    val tiers: List<WholesaleTierPrice>
)
