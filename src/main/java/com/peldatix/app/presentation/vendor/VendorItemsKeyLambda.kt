/*
 * Maps each index to a key by applying key to items[index].
 */
package com.peldatix.app.presentation.vendor

class VendorItemsKeyLambda(
    private val key: (item: Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}
