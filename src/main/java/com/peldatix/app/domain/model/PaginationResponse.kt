/*
 * Holds one page's items with its number, size, totals and a last-page flag.
 */
package com.peldatix.app.domain.model

data class PaginationResponse<T>(
    val content: List<T>,
    val pageNumber: Int,
    val pageSize: Int,
    val totalElements: Long,
    val totalPages: Int,
    val last: Boolean
)
