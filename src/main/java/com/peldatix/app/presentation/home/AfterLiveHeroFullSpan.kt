/*
 * Makes a grid item fill its whole row by returning a span of maxLineSpan, matching the span
 * parameter type of a lazy grid item.
 */
package com.peldatix.app.presentation.home

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

@Suppress(
    "T_AVOID_PARENS",
    "T_AVOID_BRACES",
    "T_NEWLINE_AROUND_EXPRESSIONS",
)
internal object AfterLiveHeroFullSpan : (LazyGridItemSpanScope) -> GridItemSpan {
    /**
     * maxLineSpan is the column count of the line, so a 3-column grid yields GridItemSpan(3).
     */
    override fun invoke(p1: LazyGridItemSpanScope): GridItemSpan = GridItemSpan(p1.maxLineSpan)
}
