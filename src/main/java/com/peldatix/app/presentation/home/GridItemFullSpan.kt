/*
 * Gives each product grid item a span covering the whole line, whatever its index or product.
 */
package com.peldatix.app.presentation.home

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import com.peldatix.app.domain.model.Product

val gridItemFullSpan: LazyGridItemSpanScope.(productIndex: Int, product: Product) -> GridItemSpan =
    { _, _ -> GridItemSpan(maxLineSpan) }
