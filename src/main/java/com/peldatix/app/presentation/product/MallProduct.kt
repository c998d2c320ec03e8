package com.peldatix.app.presentation.product

/** A product on show in the 3D mall: an image link, or a bundled image resource when it has none. */
data class MallProduct(
    val id: Long,
    val name: String,
    val price: Double,
    val imageLink: String,
    val imageResId: Int = 0
)
