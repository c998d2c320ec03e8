/*
 * Maps a list index to the content type of that item.
 */
package com.peldatix.app.presentation.vendor

class StepItemContentType(
    private val contentType: (item: Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
