/*
 * Holds a callback object that does nothing when invoked, for parameterless actions.
 */
package com.peldatix.app.presentation.seller

internal object ProductDetailedCardAction2 : () -> Unit {
    override fun invoke() { }
}
