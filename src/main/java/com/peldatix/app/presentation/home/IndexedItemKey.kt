package com.peldatix.app.presentation.home

import com.peldatix.app.domain.model.Product

private fun IndexedItemKey(key: (Int, Product) -> Any, items: List<Product>, index: Int): Any {
    // Throws IndexOutOfBoundsException for an index outside items, before the key function runs.
    return key(index, items[index])
}
