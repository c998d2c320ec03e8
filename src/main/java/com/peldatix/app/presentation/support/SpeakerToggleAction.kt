/*
 * Callback that delegates to the view model's toggleSpeakerphone.
 */
package com.peldatix.app.presentation.support

class SpeakerToggleAction(
    private val viewModel: SupportViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleSpeakerphone()
    }
}
