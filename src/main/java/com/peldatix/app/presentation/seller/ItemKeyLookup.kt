/*
 * Turns a per-item key function into an index-based lookup.
 */
package com.peldatix.app.presentation.seller

fun itemKeyLookup(key: (Any?) -> Any?, items: List<*>): (Int) -> Any? = { index ->
    key(items[index])
}
