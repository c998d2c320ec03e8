package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

/**
 * Action handler that closes the "More" sheet and shows the exit customer dialog.
 */
class ShowExitDialogAction(
    private val showMoreBottomSheet: MutableState<Boolean>,
    private val showExitCustomerDialog: MutableState<Boolean>
) : () -> Unit {
    /**
     * Clears the sheet flag before raising the dialog flag, so this action never leaves both set.
     */
    override fun invoke() {
        showMoreBottomSheet.value = false
        showExitCustomerDialog.value = true
    }
}
