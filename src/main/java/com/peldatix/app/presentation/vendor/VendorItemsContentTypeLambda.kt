/*
 * Turns an item-based content-type function into an index-based one via items[index].
 */
package com.peldatix.app.presentation.vendor

class VendorItemsContentTypeLambda(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
