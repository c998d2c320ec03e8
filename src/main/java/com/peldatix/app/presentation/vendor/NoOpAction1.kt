/*
 * Defines a private object whose invoke does nothing when called.
 */
package com.peldatix.app.presentation.vendor

private object NoOpAction1 : () -> Unit {
    override fun invoke() {}
}
