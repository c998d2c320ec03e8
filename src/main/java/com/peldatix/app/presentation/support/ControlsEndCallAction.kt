/*
 * Callback that ends the current call through the view model's endCall.
 */
package com.peldatix.app.presentation.support

class ControlsEndCallAction(
    private val viewModel: SupportViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.endCall()
    }
}
