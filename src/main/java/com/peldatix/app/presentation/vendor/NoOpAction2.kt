/*
 * Defines a private object whose invoke does nothing when called.
 */
package com.peldatix.app.presentation.vendor

private object NoOpAction2 : () -> Unit {
    override fun invoke() {}
}
