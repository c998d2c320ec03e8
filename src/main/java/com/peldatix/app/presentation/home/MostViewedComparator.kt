package com.peldatix.app.presentation.home

import com.peldatix.app.domain.model.Product

/**
 * Comparator that sorts products by view count in descending order (highest first).
 *
 * Products with null view counts are treated as having 0 views.
 * Used to sort most-viewed products by their view count.
 */
class MostViewedComparator : Comparator<Product> {
    /**
     * Compares two products by their view count in descending order.
     *
     * @param a First product to compare
     * @param b Second product to compare
     * @return Negative if a should come before b (higher view count), positive if b comes before a
     */
    override fun compare(a: Product, b: Product): Int {
        // A missing view count sorts as 0, so 10 views comes before null. Two products with equal
        // counts compare as 0.
        val viewsA = a.viewCount ?: 0L
        val viewsB = b.viewCount ?: 0L
        return viewsB.compareTo(viewsA) // Descending order (highest first)
    }
}
