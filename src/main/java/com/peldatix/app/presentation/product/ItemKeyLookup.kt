/*
 * Maps a list index to the key that key computes for the item there.
 */
package com.peldatix.app.presentation.product

internal class ItemKeyLookup(private val key: (Any?) -> Any, private val items: List<Any?>) :
    (Int) -> Any {
        override fun invoke(params: Int): Any {
            return key(items[params])
        }
    }
