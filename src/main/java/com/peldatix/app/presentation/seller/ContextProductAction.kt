/*
 * Handles a context-product tap: sellers go to the named product, and other users trigger the
 * order confirmation dialog.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

internal class ContextProductAction(
    private val isSellerMode: Boolean,
    private val contextProductName: String,
    private val onNavigateToProduct: ((String) -> Unit)?,
    private val showOrderConfirmDialog: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        if (isSellerMode) {
            // A blank name or a null callback makes the seller tap do nothing.
            if (contextProductName.isNotBlank()) onNavigateToProduct?.invoke(contextProductName)
        } else {
            showOrderConfirmDialog.value = true
        }
    }
}
