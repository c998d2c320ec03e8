/*
 * Turns a per-message key function into an index-based one by reading items[index] on each call.
 */
package com.peldatix.app.presentation.seller

class SellerCustomerItemKeyLambda(
    private val key: Function1<LiveInstantMessage, Any>,
    private val items: List<LiveInstantMessage>
) : Function1<Int, Any> {

    override fun invoke(
        index: Int
    ): Any {
        return key.invoke(items[index])
    }
}
