/*
 * Returns the content type the given function computes for the triple at an index.
 */
package com.peldatix.app.presentation.seller

class SellerTripleContentType(
    private val contentType: (Triple<String?, String?, String?>) -> Any?,
    private val items: List<Triple<String?, String?, String?>>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
