/*
 * Returns the key the given function derives from the triple at an index.
 */
package com.peldatix.app.presentation.seller

class SellerTripleItemKey(
    private val key: (Triple<String?, String?, String?>) -> Any,
    private val items: List<Triple<String?, String?, String?>>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
