/*
 * Span lambda that makes an item fill the grid's whole line, same as indexedFullSpan.
 */
package com.peldatix.app.presentation.home

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

val listItemFullSpan: LazyGridItemSpanScope.() -> GridItemSpan =
    { GridItemSpan(maxLineSpan) }
