/*
 * Maps an index to the content type of the list element at that index.
 */
package com.peldatix.app.presentation.vendor

class SubcategoryItemContentTypeLambda constructor(
  private val contentType: (Any?) -> Any?,
  private val items: List<Any?>,
) : Function1<Int, Any?> {
  override operator fun invoke(index: Int): Any? = contentType(items[index])
}
