/*
 * Turns a per-item content-type function into an index lookup; an index outside items throws from
 * the list access.
 */
package com.peldatix.app.presentation.seller

class ContentTypeAt(
    private val contentType: (Triple<String, StudioClarityMode, String>) -> Any?,
    private val items: List<Triple<String, StudioClarityMode, String>>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
