/*
 * Holds one supplier product's listing fields as an immutable value, where image URL and category
 * name may be null.
 */
package com.peldatix.app.presentation.sourcing

data class SupplierProductItem(
    val id: Long,
    val name: String,
    val sku: String,
    val price: Double,
    val moq: Int,
    val supplyCapacity: Int,
    val quotationStatus: String,
    val sourcingCountry: String,
    val supplierBusinessName: String,
    val primaryImageUrl: String?,
    val categoryName: String?
)
