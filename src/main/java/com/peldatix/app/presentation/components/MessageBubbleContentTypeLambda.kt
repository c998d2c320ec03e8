/*
 * Turns an item-based content-type function into an index-based one by looking up items[index].
 */
package com.peldatix.app.presentation.components

class MessageBubbleContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int) = contentType(items[index])
}
