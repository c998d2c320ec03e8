/*
 * Behaves exactly like BusinessTypeClick: each invocation overwrites the shared state with this
 * instance's own typeKey.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

internal class BusinessTypeClick2(
    private val typeKey: String,
    private val businessActivityType: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Selects this business activity type
        businessActivityType.value = typeKey
    }
}
