/*
 * Turns a per-item content-type lambda into a per-index one by applying it to items[index].
 */
package com.peldatix.app.presentation.vendor

private class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
