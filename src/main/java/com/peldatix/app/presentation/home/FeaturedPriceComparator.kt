package com.peldatix.app.presentation.home

import com.peldatix.app.domain.model.Product

/**
 * Comparator that sorts products by price in descending order (highest first).
 *
 * Products with null prices are treated as having a price of 0.
 * Used to sort featured products by their price.
 */
class FeaturedPriceComparator : Comparator<Product> {
    /**
     * Compares two products by their price in descending order.
     *
     * @param a First product to compare
     * @param b Second product to compare
     * @return Negative if a should come before b (higher price), positive if b comes before a
     */
    override fun compare(a: Product, b: Product): Int {
        // A missing price sorts as 0.0, so an unpriced product comes after any positive price. For
        // example, 5.0 comes before null.
        val priceA = a.price ?: 0.0
        val priceB = b.price ?: 0.0
        return priceB.compareTo(priceA) // Descending order (highest first)
    }
}
