/*
 * Maps a list index to the content type computed for that product.
 */
package com.peldatix.app.presentation.seller

class ProductContentType(
    private val contentType: (PublicProductItem) -> Any?,
    private val items: List<PublicProductItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
