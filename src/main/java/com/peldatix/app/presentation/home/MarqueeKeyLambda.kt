/*
 * Builds lazy-list keys for the looping marquee from the raw index and the wrapped product's id.
 */
package com.peldatix.app.presentation.home

import com.peldatix.app.domain.model.Product

internal class MarqueeKeyLambda(
    private val products: List<Product>
) : (Int) -> Any {

    override fun invoke(index: Int): Any = run {
        val product = products[index % products.size]
        "marquee_${index}_${product.id}"
    }
}
