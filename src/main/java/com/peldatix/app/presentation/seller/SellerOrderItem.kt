/*
 * Carries one seller order's summary; every field is required, since none has a default.
 */
package com.peldatix.app.presentation.seller

data class SellerOrderItem(
    val id: Long,
    val orderNumber: String,
    val customerName: String,
    val totalAmount: Double,
    val currency: String,
    val status: String,
    val itemsCount: Int,
    val createdAt: String
)
