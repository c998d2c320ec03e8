package com.peldatix.app.presentation.seller

/** Callback that does nothing. */
private object SellerMessagesTabContentNoOp : () -> Unit {
    /**
     * A single shared instance, so passing a do-nothing callback allocates nothing.
     */
    override fun invoke() = Unit
}
