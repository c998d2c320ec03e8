/*
 * Keeps an in-memory set of wishlisted product ids in a StateFlow and keeps it in step with a
 * remote wishlist API. Each call runs its request on the IO dispatcher and turns the outcome into
 * a Result. A successful body with data replaces the whole set with the server's list, so the
 * server's view wins over local changes. Fetch leaves the set untouched on failure, while add and
 * remove change it first and undo that change on failure.
 */
package com.peldatix.app.data.repository

import com.peldatix.app.data.remote.WishlistApi
import com.peldatix.app.domain.repository.WishlistRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

/**
 * Implementation of WishlistRepository with optimistic updates.
 * Updates local state immediately and syncs with backend.
 */
class WishlistRepositoryImpl @Inject constructor(
    private val wishlistApi: WishlistApi
) : WishlistRepository {
    
    /**
     * Starts empty, so collectors see no ids until a fetch or mutation succeeds; duplicate ids
     * from the server collapse into one entry.
     */
    private val _wishlistState = MutableStateFlow<Set<Long>>(emptySet())
    override val wishlistState: StateFlow<Set<Long>> = _wishlistState.asStateFlow()
    
    /**
     * Success needs an HTTP success code, a body whose success flag is true, and non-null data;
     * anything else becomes a failure carrying the server message or HTTP code.
     */
    override suspend fun getWishlist(): Result<List<Long>> = withContext(Dispatchers.IO) {
        try {
            val response = wishlistApi.getWishlist()
            
            if (response.isSuccessful) {
                val body = response.body()
                // A null body makes the first check false, and the data null check lets body.data
                // be used as non-null below.
                if (body?.success == true && body.data != null) {
                    val wishlistIds = body.data
                    _wishlistState.value = wishlistIds.toSet()
                    Result.success(wishlistIds)
                } else {
                    Result.failure(Exception(body?.message ?: "Failed to get wishlist"))
                }
            } else {
                Result.failure(Exception("HTTP Error: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    
    /**
     * Local state changes before the network call, so collectors see the id at once. Any failed
     * outcome removes it again unless it was already present.
     */
    override suspend fun addToWishlist(productId: Long): Result<List<Long>> {
        // Read before the optimistic change so a revert only removes an id this call added; if id
        // 7 was already present, a failed call leaves 7 in the set.
        val wasInWishlist = productId in _wishlistState.value
        // Optimistic update: immediately update local state
        _wishlistState.value = _wishlistState.value + productId
        
        return withContext(Dispatchers.IO) {
            try {
                // The id is sent as a single-entry map keyed productId rather than as a bare
                // value.
                val request = mapOf("productId" to productId)
                val response = wishlistApi.addToWishlist(request)
                
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body?.success == true && body.data != null) {
                        // Update with server response
                        val wishlistIds = body.data
                        // The server list overwrites the set, so it may differ from the optimistic
                        // one, for example if the server omits productId.
                        _wishlistState.value = wishlistIds.toSet()
                        Result.success(wishlistIds)
                    } else {
                        // Revert optimistic update
                        if (!wasInWishlist) _wishlistState.value = _wishlistState.value - productId
                        Result.failure(Exception(body?.message ?: "Failed to add to wishlist"))
                    }
                } else {
                    // Revert optimistic update
                    if (!wasInWishlist) _wishlistState.value = _wishlistState.value - productId
                    Result.failure(Exception("HTTP Error: ${response.code()}"))
                }
            } catch (e: Exception) {
                // Revert optimistic update
                if (!wasInWishlist) _wishlistState.value = _wishlistState.value - productId
                Result.failure(e)
            }
        }
    }
    
    /**
     * Mirrors addToWishlist: the id is dropped locally first and added back on any failure if it
     * was present.
     */
    override suspend fun removeFromWishlist(productId: Long): Result<List<Long>> {
        // Example: with {3, 5}, removing 5 shows {3} at once and a failure restores {3, 5};
        // removing absent 8 leaves {3, 5} on failure.
        val wasInWishlist = productId in _wishlistState.value
        // Optimistic update: immediately update local state
        _wishlistState.value = _wishlistState.value - productId
        
        return withContext(Dispatchers.IO) {
            try {
                // The id is passed straight to the API call, unlike add, which wraps it in a map.
                val response = wishlistApi.removeFromWishlist(productId)
                
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body?.success == true && body.data != null) {
                        // Update with server response
                        val wishlistIds = body.data
                        _wishlistState.value = wishlistIds.toSet()
                        Result.success(wishlistIds)
                    } else {
                        // Revert optimistic update
                        if (wasInWishlist) _wishlistState.value = _wishlistState.value + productId
                        Result.failure(Exception(body?.message ?: "Failed to remove from wishlist"))
                    }
                } else {
                    // Revert optimistic update
                    if (wasInWishlist) _wishlistState.value = _wishlistState.value + productId
                    Result.failure(Exception("HTTP Error: ${response.code()}"))
                }
            } catch (e: Exception) {
                // Revert optimistic update
                if (wasInWishlist) _wishlistState.value = _wishlistState.value + productId
                Result.failure(e)
            }
        }
    }
    
    /**
     * The Result is discarded, so a failed refresh is silent to the caller and leaves
     * wishlistState unchanged.
     */
    override suspend fun refreshWishlist() {
        getWishlist()
    }
}
