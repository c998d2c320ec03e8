/*
 * An object and a lambda, each returning null for any argument.
 */
package com.peldatix.app.presentation.seller

object NullItemContentType : (Any?) -> Nothing? {
    override fun invoke(it: Any?) = null
}

val nullItemContentType: (Any?) -> Any? = { null }
