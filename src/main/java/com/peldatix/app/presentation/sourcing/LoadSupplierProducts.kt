package com.peldatix.app.presentation.sourcing

import com.peldatix.app.presentation.wholesale.readAllPages

/**
 * The products suppliers offer in bulk (the wholesale listings). Blocks the caller, so call it off
 * the main thread; any failure gives an empty list.
 */
fun loadSupplierProducts(): List<SupplierProductItem> = try {
    val arr = readAllPages("https://api.supplier-market.example/api/v1/products/wholesale")
    (0 until arr.length()).map { i ->
        val p = arr.getJSONObject(i)
        SupplierProductItem(
            id = p.optLong("id"),
            name = p.optString("name"),
            sku = p.optString("sku"),
            price = p.optDouble("wholesalePrice", p.optDouble("price", 0.0)),
            moq = p.optInt("moq", 1),
            supplyCapacity = p.optInt("stockQuantity"),
            quotationStatus = "OPEN",
            sourcingCountry = p.optString("sourcingCountry"),
            supplierBusinessName = p.optString("vendorName"),
            primaryImageUrl = if (p.isNull("primaryImageUrl")) null else p.optString("primaryImageUrl"),
            categoryName = if (p.isNull("categoryName")) null else p.optString("categoryName"),
        )
    }
} catch (e: Exception) {
    emptyList()
}
