/*
 * Declares wishlist reads and edits that return product ids as a list, alongside wishlistState, a
 * StateFlow of the id set.
 */
package com.peldatix.app.domain.repository

import kotlinx.coroutines.flow.StateFlow

interface WishlistRepository {
    suspend fun getWishlist(): Result<List<Long>>
    suspend fun addToWishlist(productId: Long): Result<List<Long>>
    suspend fun removeFromWishlist(productId: Long): Result<List<Long>>
    val wishlistState: StateFlow<Set<Long>>
    suspend fun refreshWishlist()
}
