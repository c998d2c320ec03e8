/*
 * The default content-type lambda, which returns null for every item.
 */
package com.peldatix.app.presentation.vendor

internal object ItemsDefaultContentType : (Any?) -> Any? {

    override fun invoke(item: Any?): Any? = null
}
