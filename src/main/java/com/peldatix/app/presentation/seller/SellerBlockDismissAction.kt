/*
 * Cancels the block dialog by only hiding it, so no block request is made.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

internal class SellerBlockDismissAction(
    private val showBlockConfirmDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setShowBlockConfirmDialog(showBlockConfirmDialog, false)
    }
}
