package com.peldatix.app.domain.model

/** The eco-transparency record of a product, as GET api/v1/products/{id}/eco-transparency gives it. */
data class EcoTransparency(
    val productId: Long
)
