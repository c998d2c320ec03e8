/*
 * Grid span function that makes an item fill every column of its grid line.
 */
package com.peldatix.app.presentation.home

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal val PremiumGridSpan: (LazyGridItemSpanScope) -> GridItemSpan = {
    GridItemSpan(it.maxLineSpan)
}
