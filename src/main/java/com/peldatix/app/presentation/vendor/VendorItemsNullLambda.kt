/*
 * Function object that ignores its argument and always returns null.
 */
package com.peldatix.app.presentation.vendor

object VendorItemsNullLambda : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
