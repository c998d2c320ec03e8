/*
 * Content type function that ignores its argument and always returns null.
 */
package com.peldatix.app.presentation.seller

internal object NullContentType : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
