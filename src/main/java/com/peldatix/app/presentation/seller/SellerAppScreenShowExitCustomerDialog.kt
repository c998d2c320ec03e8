/*
 * Sets the flag that asks for the exit-customer dialog. Nothing here clears it, so it stays true
 * until something sets it back to false.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

internal class SellerAppScreenShowExitCustomerDialog(
    private val showExitCustomerDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showExitCustomerDialog.value = true
    }
}
