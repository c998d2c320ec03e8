package com.peldatix.app.presentation.home

import androidx.compose.runtime.MutableState

import com.peldatix.app.domain.model.Product

/**
 * Click action that makes the product the active video product
 */
internal fun showVideoAction(product: Product, activeVideoProduct: MutableState<Product?>): () -> Unit = {
    activeVideoProduct.value = product
}
