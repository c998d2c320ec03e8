package com.peldatix.app.presentation.seller

// Stable lazy-list key built from the order id and its position.
internal object SellerOrderKey : (Int, SellerOrderItem) -> Any {
    /**
     * Appending the index keeps keys unique if two entries share an id, but a moved order gets a
     * new key.
     */
    override fun invoke(index: Int, order: SellerOrderItem): Any = "order_${order.id}_$index"
}
