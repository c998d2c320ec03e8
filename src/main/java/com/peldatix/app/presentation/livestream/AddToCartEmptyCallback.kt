package com.peldatix.app.presentation.livestream

// No-op default callback for adding to the cart.
internal object AddToCartEmptyCallback : () -> Unit {
    /**
     * The body is empty, so passing this means nothing happens after the add.
     */
    override fun invoke() {
    }
}
