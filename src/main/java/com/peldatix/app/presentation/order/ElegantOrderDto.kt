package com.peldatix.app.presentation.order

import com.peldatix.app.data.remote.dto.ProductImage

/**
 * A text in both languages.
 */
data class LuxuryBox(
    val en: String,
    val ar: String
)

/**
 * What an order card shows of one order.
 */
data class ElegantOrderDto(
    val id: String,
    val receiptNumber: String,
    val title: LuxuryBox,
    val description: LuxuryBox,
    val price: Double,
    val currency: String,
    val status: String,
    val orderDate: String?,
    val estimatedDelivery: String?,
    val address: String,
    val customerName: String,
    val productId: Long?,
    val productImages: List<ProductImage>?
)
