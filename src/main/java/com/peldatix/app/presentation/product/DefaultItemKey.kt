/*
 * Key function that ignores its argument and always returns null.
 */
package com.peldatix.app.presentation.product

internal object DefaultItemKey: (Any?) -> Nothing? {
    override fun invoke(params: Any?): Nothing? {
        return null
    }
}
