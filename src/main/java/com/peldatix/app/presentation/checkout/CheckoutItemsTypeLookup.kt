package com.peldatix.app.presentation.checkout

// Maps a list index to the content type of the item at that position.
class CheckoutItemsTypeLookup<T>(
    private val contentType: (T) -> Any?,
    private val items: kotlin.collections.List<T>
) : (Int) -> Any? {
    /**
     * A null result is allowed; index must lie within the items range.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
