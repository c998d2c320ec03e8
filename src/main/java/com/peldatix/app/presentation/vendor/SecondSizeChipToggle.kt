/*
 * Chip click handler that passes its captured size string to onToggleSize.
 */
package com.peldatix.app.presentation.vendor

internal class SecondSizeChipToggle(
    private val onToggleSize: (String) -> Unit,
    private val s: String,
) : () -> Unit {
    override fun invoke() {
        onToggleSize(s)
    }
}
