package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

/** Action to hide the exit customer dialog. */
internal class HideExitDialogAction(
    private val showExitCustomerDialog: MutableState<Boolean>
) : () -> Unit {
    /**
     * Only the dialog flag is cleared; the More sheet is left as it is.
     */
    override fun invoke() {
        showExitCustomerDialog.value = false
    }
}
