/*
 * One cart line holding a product id, quantity and price, plus an optional name, image and
 * subtotal.
 */
package com.peldatix.app.domain.model

import com.google.gson.annotations.SerializedName

/**
 * Gson reads the name and image from any listed key but writes them as productName and imageUrl.
 */
data class CartItem(
    val id: Long, // Cart Item ID
    val productId: Long,
    val quantity: Int,
    val price: Double,
    
    @SerializedName(value = "productName", alternate = ["name", "title"])
    val productName: String?,
    
    @SerializedName(value = "imageUrl", alternate = ["productImageUrl", "image", "primaryImageUrl", "thumbnailUrl"])
    val productImageUrl: String?,
    
    val subtotal: Double?
)
