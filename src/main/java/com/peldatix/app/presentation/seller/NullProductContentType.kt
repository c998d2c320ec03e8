/*
 * A function object whose result is null for any argument given.
 */
package com.peldatix.app.presentation.seller

object NullProductContentType : (Any?) -> Nothing? {
    override fun invoke(it: Any?) = null
}
