package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

/** Action to confirm exit and navigate back to customer app. */
internal class ConfirmExitAction(
    private val onNavigateBackToCustomer: () -> Unit,
    private val showExitCustomerDialog: MutableState<Boolean>
) : () -> Unit {
    /**
     * The dialog flag is already false by the time the navigation callback runs.
     */
    override fun invoke() {
        showExitCustomerDialog.value = false
        onNavigateBackToCustomer()
    }
}
