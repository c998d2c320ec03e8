/*
 * Makes the showcase grid item span the full width of its line instead of a single cell.
 */
package com.peldatix.app.presentation.home

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

@Suppress(
    "T_AVOID_PARENS",
    "T_AVOID_BRACES",
    "T_NEWLINE_AROUND_EXPRESSIONS",
)
internal object ShowcaseFullSpan : (LazyGridItemSpanScope) -> GridItemSpan {
    /**
     * For a 3-column grid this gives GridItemSpan(3).
     */
    override fun invoke(p1: LazyGridItemSpanScope): GridItemSpan = GridItemSpan(p1.maxLineSpan)
}
