/*
 * Replaces the category search query state with each new text value exactly as given, with no
 * trimming.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

internal class CategorySearchQueryAction(
    private val categorySearchQuery: MutableState<String>
): (String) -> Unit {
    override fun invoke(it: String) {
        categorySearchQuery.value = it
    }
}
