package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

/**
 * Only opens the dialog. Closing it must be done elsewhere.
 */
class ShowExitDialogAction(private val showExitCustomerDialog: MutableState<Boolean>) : () -> Unit {
                        override fun invoke() {
                            showExitCustomerDialog.value = true
                        }
                    }
