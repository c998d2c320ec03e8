package com.peldatix.app.presentation.home

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

// Makes a grid item take up the whole line.
internal object FullLineGridSpan : (LazyGridItemSpanScope) -> GridItemSpan {
    /**
     * maxLineSpan is read on every call, so the span follows changes in column count.
     */
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan = GridItemSpan(scope.maxLineSpan)
}
