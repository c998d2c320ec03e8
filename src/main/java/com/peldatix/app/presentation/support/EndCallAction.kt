/*
 * Callback that ends the call by delegating to the view model's endCall.
 */
package com.peldatix.app.presentation.support

class EndCallAction(
    private val viewModel: SupportViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.endCall()
    }
}
