/*
 * Adapts a per-message content-type function to the index-based form a lazy list expects, reading
 * items[index] on each call.
 */
package com.peldatix.app.presentation.seller

class SellerCustomerItemContentTypeLambda(
    private val contentType: Function1<LiveInstantMessage, Any?>,
    private val items: List<LiveInstantMessage>
) : Function1<Int, Any?> {

    override fun invoke(
        index: Int
    ): Any? {
        return contentType.invoke(items[index])
    }
}
