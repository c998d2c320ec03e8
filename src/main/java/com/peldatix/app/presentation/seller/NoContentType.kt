/*
 * A function that ignores its argument and always returns null.
 */
package com.peldatix.app.presentation.seller

object NoContentType : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? {
        return null
    }
}
