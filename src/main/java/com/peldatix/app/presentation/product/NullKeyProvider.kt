/*
 * Function object that returns null for every argument, null included.
 */
package com.peldatix.app.presentation.product

object NullKeyProvider : Function1<Any?, Nothing?> {
    override fun invoke(it: Any?): Nothing? = null
}
