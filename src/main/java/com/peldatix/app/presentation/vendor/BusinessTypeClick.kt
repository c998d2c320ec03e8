/*
 * A click callback object: invoking it writes its fixed typeKey into the shared MutableState, so
 * any composable reading that state recomposes.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

internal class BusinessTypeClick(
    private val typeKey: String,
    private val businessActivityType: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Selects this business activity type
        businessActivityType.value = typeKey
    }
}
