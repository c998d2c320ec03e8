/*
 * Makes the most-viewed section take the grid's full row, since maxLineSpan is every column in the
 * current line.
 */
package com.peldatix.app.presentation.home

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private fun MostViewedSpan(scope: LazyGridItemSpanScope): GridItemSpan {
    return GridItemSpan(scope.maxLineSpan)
}
