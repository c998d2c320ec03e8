/*
 * Callback that declines the incoming call through the view model's rejectCall.
 */
package com.peldatix.app.presentation.support

class RejectCallAction(
    private val viewModel: SupportViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.rejectCall()
    }
}
