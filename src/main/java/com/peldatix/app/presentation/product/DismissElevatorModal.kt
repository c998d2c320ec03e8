/*
 * Sets the shared elevator-modal visibility state to false when invoked.
 */
package com.peldatix.app.presentation.product

class DismissElevatorModal(private val showElevatorModalDelegate: androidx.compose.runtime.MutableState<Boolean>) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        showElevatorModalDelegate.value = false
    }
}
