package com.peldatix.app.presentation.checkout

// Default content type for list items: always null.
object CheckoutItemsNullType : (Any?) -> Nothing? {
    /**
     * Declared Nothing? so it can only return null; every item shares one type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
