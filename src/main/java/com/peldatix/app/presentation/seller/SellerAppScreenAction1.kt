/*
 * Holds a callback object that does nothing when invoked, for parameterless actions.
 */
package com.peldatix.app.presentation.seller

internal object SellerAppScreenAction1 : () -> Unit {
    override fun invoke() { }
}
