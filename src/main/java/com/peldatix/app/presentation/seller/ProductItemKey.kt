/*
 * Maps a list index to the key the given function derives.
 */
package com.peldatix.app.presentation.seller

class ProductItemKey(
    private val key: (PublicProductItem) -> Any,
    private val items: List<PublicProductItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
