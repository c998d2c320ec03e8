/*
 * Builds an order from items, an address, a payment method and contact details; notes and the
 * receipt URL default to null.
 */
package com.peldatix.app.domain.model

data class CreateOrderRequest(
    val items: List<OrderItemRequest>,
    val shippingAddress: Address,
    val paymentMethod: String,
    val customerName: String,
    val customerPhone: String,
    val orderNotes: String? = null,
    val receiptImageUrl: String? = null
)
