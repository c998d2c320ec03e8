/*
 * Like gridItemKey but prefixed list_, so the two key sets cannot collide.
 */
package com.peldatix.app.presentation.home

import com.peldatix.app.domain.model.Product

fun listItemKey(sectionRaw: String): (index: Int, product: Product) -> Any = { idx, product ->
    "list_${sectionRaw}_${product.id}_$idx"
}
