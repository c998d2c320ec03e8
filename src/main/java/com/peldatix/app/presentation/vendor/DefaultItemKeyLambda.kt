/*
 * Returns null for every item, whatever argument is passed.
 */
package com.peldatix.app.presentation.vendor

internal object DefaultItemKeyLambda : Function1<Any?, Void?> {
  override operator fun invoke(item: Any?): Void? {
    return null
  }
}
