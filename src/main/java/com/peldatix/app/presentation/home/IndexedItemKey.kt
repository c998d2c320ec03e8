/*
 * Adapts a key function that takes an index and an item into one that takes only an index, looking
 * the item up by position.
 */
package com.peldatix.app.presentation.home

import com.peldatix.app.domain.model.Product

private fun IndexedItemKey(key: (Int, Product) -> Any, items: List<Product>, index: Int): Any {
    return key(index, items[index])
}

@Suppress(
    "T_AVOID_FUNCTION_TYPE_USAGE",
    "T_AVOID_PARENS",
    "T_AVOID_BRACES",
    "T_NEWLINE_AROUND_EXPRESSIONS",
)
/**
 * Because it implements (Int) -> Any, an instance can be passed wherever an index-to-key function
 * is expected; items[index] throws if the index is out of bounds.
 */
class IndexedItemKey(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
