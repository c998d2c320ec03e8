/*
 * An immutable value type holding a seller live session's text details, viewer count, live flag
 * and optional pinned-product fields.
 */
package com.peldatix.app.presentation.seller

data class SellerLiveSession(
    val id: String,
    val title: String,
    val description: String,
    val targetMarket: String,
    val audience: String,
    val thumbnailUrl: String?,
    val viewerCount: Int,
    val isLive: Boolean,
    val pinnedProductId: Long?,
    val pinnedProductName: String?,
    val pinnedProductPrice: Double?,
    val pinnedProductImage: String?
)
