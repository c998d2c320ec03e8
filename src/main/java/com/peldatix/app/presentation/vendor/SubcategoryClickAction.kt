/*
 * Wraps a subcategory string so that invoking it calls onSelectSubcategory with that string.
 */
package com.peldatix.app.presentation.vendor

private class SubcategoryClickAction constructor(
  private val onSelectSubcategory: (String) -> Unit,
  private val sub: String,
) : Function0<Unit> {
  override operator fun invoke() {
    onSelectSubcategory(sub)
  }
}
