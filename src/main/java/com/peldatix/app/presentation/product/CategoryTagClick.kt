/*
 * Wraps a category callback and its tag as a no-argument click handler.
 */
package com.peldatix.app.presentation.product

internal class CategoryTagClick(
        private val onCategoryClick: (String) -> Unit,
        private val tag: String
) : Function0<Unit> {
    override fun invoke() {
        onCategoryClick(tag)
    }
}
