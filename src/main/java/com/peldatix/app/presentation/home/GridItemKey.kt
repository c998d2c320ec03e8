/*
 * Grid keys join section, product id and index, so duplicate products stay distinct.
 */
package com.peldatix.app.presentation.home

import com.peldatix.app.domain.model.Product

fun gridItemKey(sectionRaw: String): (index: Int, product: Product) -> Any = { idx, product ->
    "grid_${sectionRaw}_${product.id}_$idx"
}
