/*
 * Gives every index the same content type "product_item"; the items[index] read throws when the
 * index is out of range.
 */
package com.peldatix.app.presentation.home

import com.peldatix.app.domain.model.Product

private fun IndexedItemType(items: List<Product>, index: Int): Any {
    items[index]
    return "product_item"
}
