package com.peldatix.app.presentation.checkout

// Maps a list index to the key of the item at that position.
class CheckoutItemsKeyLookup<T>(
    private val key: (T) -> Any,
    private val items: kotlin.collections.List<T>
) : (Int) -> Any {
    /**
     * index must lie in 0 until items.size, or List.get throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
