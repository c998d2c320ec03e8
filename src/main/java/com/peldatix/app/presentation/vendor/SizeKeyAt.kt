/*
 * Resolves a lazy-list index to the key of that size.
 */
package com.peldatix.app.presentation.vendor

class SizeKeyAt(
    private val key: (String) -> Any?,
    private val items: List<String>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
