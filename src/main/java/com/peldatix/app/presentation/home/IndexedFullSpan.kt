/*
 * Span lambda taking no item arguments that always fills the grid's full line.
 */
package com.peldatix.app.presentation.home

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

val indexedFullSpan: LazyGridItemSpanScope.() -> GridItemSpan =
    { GridItemSpan(maxLineSpan) }
