/*
 * Builds a lazy-list key that joins the product id and the index, e.g. id 42 at index 3 gives
 * "flash_42_3".
 */
package com.peldatix.app.presentation.home

import com.peldatix.app.domain.model.Product

private fun FlashItemKey(index: Int, product: Product): Any {
    return "flash_${product.id}_$index"
}
