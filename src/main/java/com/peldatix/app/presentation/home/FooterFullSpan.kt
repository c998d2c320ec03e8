/*
 * Returns a full-row span so the footer item takes every column of its grid line rather than one
 * cell.
 */
package com.peldatix.app.presentation.home

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

@Suppress(
    "T_AVOID_PARENS",
    "T_AVOID_BRACES",
    "T_NEWLINE_AROUND_EXPRESSIONS",
)
internal object FooterFullSpan : (LazyGridItemSpanScope) -> GridItemSpan {
    /**
     * With a 2-column grid maxLineSpan is 2, so this yields GridItemSpan(2).
     */
    override fun invoke(p1: LazyGridItemSpanScope): GridItemSpan = GridItemSpan(p1.maxLineSpan)
}
