/*
 * Turns a per-item content-type function into an index-based lookup.
 */
package com.peldatix.app.presentation.seller

fun itemContentTypeLookup(contentType: (Any?) -> Any?, items: List<*>): (Int) -> Any? = { index ->
    contentType(items[index])
}
