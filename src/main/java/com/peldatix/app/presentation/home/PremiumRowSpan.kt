/*
 * Makes a grid item span all columns of its line, with the same result as PremiumGridSpan.
 */
package com.peldatix.app.presentation.home

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal val PremiumRowSpan: (LazyGridItemSpanScope) -> GridItemSpan = {
    GridItemSpan(it.maxLineSpan)
}
