/*
 * Immutable store summary holding identity, nullable avatar and cover URLs, rating, counts and
 * sample image URLs.
 */
package com.peldatix.app.presentation.seller

data class StoreDiscoveryItem(
    val storeId: String,
    val storeName: String,
    val sellerName: String,
    val avatarUrl: String?,
    val coverUrl: String?,
    val rating: Double,
    val followersCount: Int,
    val isVerified: Boolean = true,
    val isLiveNow: Boolean = false,
    val category: String,
    val productsCount: Int,
    val sampleProductImages: List<String>
)
