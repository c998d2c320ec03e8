/*
 * Turns an item-based key function into an index-based one; an out-of-range index throws.
 */
package com.peldatix.app.presentation.components

class MessageBubbleKeyLambda(
    private val key: (Any?) -> Any,
    private val items: List<*>
) : Function1<Int, Any> {
    override operator fun invoke(index: Int) = key(items[index])
}
