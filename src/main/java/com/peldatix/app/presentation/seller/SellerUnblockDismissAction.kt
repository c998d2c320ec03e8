/*
 * Cancels the unblock dialog by only hiding it, so no unblock request is made.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

internal class SellerUnblockDismissAction(
    private val showUnblockConfirmDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setShowUnblockConfirmDialog(showUnblockConfirmDialog, false)
    }
}
