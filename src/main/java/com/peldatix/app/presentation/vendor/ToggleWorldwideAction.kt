/*
 * A no-argument callback that asks the handler to flip the captured worldwide flag.
 */
package com.peldatix.app.presentation.vendor

internal class ToggleWorldwideAction(
    private val onToggleWorldwide: (Boolean) -> Unit,
    private val isWorldwide: Boolean,
) : kotlin.Function0<kotlin.Unit> {

    override fun invoke() {
        onToggleWorldwide(!isWorldwide)
    }
}
