/*
 * Adapts a submit callback into a plain `() -> Unit`, discarding its result.
 */
package com.peldatix.app.presentation.vendor

internal class SubmitApplicationAction(
    private val submitApplication: () -> Any?
) : () -> Unit {
    override operator fun invoke() {
        submitApplication()
    }
}
