/*
 * Content-type function that gives every item the same null type.
 */
package com.peldatix.app.presentation.components

object MessageBubbleNoContentType : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
