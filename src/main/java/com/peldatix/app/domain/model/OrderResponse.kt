/*
 * Describes one returned order with its line items, parties, addresses and coordinates. Only id,
 * status and totalAmount have no defaults; every other field is null, or an empty list for items,
 * when not supplied.
 */
package com.peldatix.app.domain.model

/**
 * The pickup location may come as an Address in pickupAddressObj or as text in pickupAddress.
 */
data class OrderResponse(
    val id: Long,
    val orderNumber: String? = null,
    val status: String,
    val totalAmount: Double,
    val currency: String? = null,
    val createdAt: String? = null,
    val trackingNumber: String? = null,
    val shippingAddress: Address? = null,
    val customerName: String? = null,
    val customerPhone: String? = null,
    val orderNotes: String? = null,
    val courierId: String? = null,
    val driverName: String? = null,
    val driverPhone: String? = null,
    val carrierCode: String? = null,
    val carrierName: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val courierLatitude: Double? = null,
    val courierLongitude: Double? = null,
    val items: List<OrderItemResponse> = emptyList(),
    val carrier: OrderContact? = null,
    val sender: OrderContact? = null,
    val senderAddress: Address? = null,
    val pickupAddressObj: Address? = null,
    val pickupAddress: String? = null,
    val subtotal: Double? = null,
    val shippingCost: Double? = null,
    val tax: Double? = null
)
