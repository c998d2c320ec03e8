/*
 * Turns a lazy-list index into the content type of that size; an index outside the list throws.
 */
package com.peldatix.app.presentation.vendor

class SecondSizeContentTypeAt(
    private val contentType: (String) -> Any?,
    private val items: List<String>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
