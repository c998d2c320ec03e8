package com.peldatix.app.data.remote.dto

/**
 * One picture of a product: where it is, its alt text and its place among the others.
 */
data class ProductImage(
    val filename: String,
    val url: String,
    val alt: String,
    val sortOrder: Int,
    val isPrimary: Boolean
)
