/*
 * Gives the live hero grid item a span equal to the line's full column count, so it stretches
 * across the row.
 */
package com.peldatix.app.presentation.home

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

@Suppress(
    "T_AVOID_PARENS",
    "T_AVOID_BRACES",
    "T_NEWLINE_AROUND_EXPRESSIONS",
)
internal object LiveHeroFullSpan : (LazyGridItemSpanScope) -> GridItemSpan {
    /**
     * In a 4-column grid this returns GridItemSpan(4).
     */
    override fun invoke(p1: LazyGridItemSpanScope): GridItemSpan = GridItemSpan(p1.maxLineSpan)
}
