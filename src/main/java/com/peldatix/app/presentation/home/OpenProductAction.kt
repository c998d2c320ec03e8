/*
 * Passes the product's id to the supplied click callback.
 */
package com.peldatix.app.presentation.home

import com.peldatix.app.domain.model.Product

private fun OpenProductAction(onProductClick: (Long) -> Unit, product: Product) {
    onProductClick(product.id)
}
