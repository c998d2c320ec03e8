/*
 * Callback object usable as () -> Unit; each call sets the held unblock-dialog flag to true.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

internal class ShowUnblockConfirmAction(
    private val showUnblockConfirmDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showUnblockConfirmDialog.value = true
    }
}
