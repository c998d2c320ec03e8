package com.peldatix.app.presentation.vendor

/** Click callback that invokes [onRemoveCover]. */
internal class RemoveCoverAction(private val onRemoveCover: () -> Unit) : () -> Unit {
    /**
     * Forwards each click to onRemoveCover with no checks.
     */
    override operator fun invoke() = onRemoveCover()
}
