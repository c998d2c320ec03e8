/*
 * Key function that ignores its item and always returns null.
 */
package com.peldatix.app.presentation.vendor

object DefaultStepItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
