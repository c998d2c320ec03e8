/*
 * A cart with its line items and one total amount.
 */
package com.peldatix.app.domain.model

import com.google.gson.annotations.SerializedName

/**
 * Gson reads the total from totalPrice, totalAmount or grandTotal and writes it as totalPrice.
 */
data class CartResponse(
    val id: Long,
    val items: List<CartItem>,
    @SerializedName(value = "totalPrice", alternate = ["totalAmount", "grandTotal"])
    val totalAmount: Double
)
