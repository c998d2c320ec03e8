package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

/** Action to dismiss the exit customer dialog. */
internal class DismissExitDialogAction(
    private val showExitCustomerDialog: MutableState<Boolean>
) : () -> Unit {
    /**
     * Same effect as HideExitDialogAction: only the dialog flag is cleared.
     */
    override fun invoke() {
        showExitCustomerDialog.value = false
    }
}
