/*
 * Maps a list index to the content type of the item at that index. An out-of-range index throws.
 */
package com.peldatix.app.presentation.product

internal class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(params: Int): Any? {
        return contentType(items[params])
    }
}
