/*
 * Sets the shared active-video product state to null whenever invoked, so it can be passed as a
 * plain no-argument callback.
 */
package com.peldatix.app.presentation.home

import androidx.compose.runtime.MutableState

import com.peldatix.app.domain.model.Product

internal class ClearActiveVideoAction(
    private val activeVideoProduct: MutableState<Product?>,
) : () -> Unit {
    override fun invoke() {
        activeVideoProduct.value = null
    }
}
