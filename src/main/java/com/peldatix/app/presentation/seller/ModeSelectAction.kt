/*
 * Binds one mode to the selection callback so the callback can run without arguments.
 */
package com.peldatix.app.presentation.seller

class ModeSelectAction(
    private val onModeSelect: (StudioClarityMode) -> Unit,
    private val mode: StudioClarityMode
) : () -> Unit {
    override fun invoke() {
        onModeSelect(mode)
    }
}
