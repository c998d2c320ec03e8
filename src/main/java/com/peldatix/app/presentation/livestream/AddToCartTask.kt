/*
 * Adds one unit of a product to the cart through the cart repository. It attaches the mini
 * player's pinned image and name only when the pinned id parses to this productId, and calls
 * onSuccess once the add returns.
 */
package com.peldatix.app.presentation.livestream

internal suspend fun LiveStreamViewModel.addToCartTask(productId: Long, onSuccess: () -> Unit) {
        try {
            val pinned = LiveStreamMiniPlayerManager.pinnedProduct.value
            // Use the pinned product's details only when it is the product being added.
            val imageUrl: String? = pinned?.let { if (it.id?.toLongOrNull() == productId) it.imageUrl else null }
            val productName: String? = pinned?.let { if (it.id?.toLongOrNull() == productId) it.name else null }
            cartRepository.addToCart(
                productId = productId,
                quantity = 1,
                imageUrl = imageUrl,
                productName = productName
            )
            onSuccess()
        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine still stops. Any other failure ends here
            // silently, and onSuccess is not called.
            if (e is kotlin.coroutines.cancellation.CancellationException) throw e
        }
}
