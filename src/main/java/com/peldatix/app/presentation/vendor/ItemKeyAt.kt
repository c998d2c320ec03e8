/*
 * Maps an index to key(items[index]), which must never be null.
 */
package com.peldatix.app.presentation.vendor

private class ItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
