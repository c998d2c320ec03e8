package com.peldatix.app.presentation.product

import com.peldatix.app.domain.model.ProductAttribute

/** What the product screen's pieces ask of ProductDetailViewModel.handleIntent. */
sealed class ProductDetailIntent {
    data class SelectAttribute(val attr: ProductAttribute, val value: String) : ProductDetailIntent()
}
