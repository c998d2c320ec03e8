/*
 * Maps an index to the key computed from the list element there.
 */
package com.peldatix.app.presentation.vendor

class SubcategoryItemKeyLambda constructor(
  private val key: (Any?) -> Any,
  private val items: List<Any?>,
) : Function1<Int, Any> {
  override operator fun invoke(index: Int): Any = key(items[index])
}
