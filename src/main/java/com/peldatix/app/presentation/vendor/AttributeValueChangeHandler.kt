/*
 * Forwards each new value to onAttributeChange with the index fixed at construction, so one shared
 * callback can serve many attribute fields.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.material3.ExperimentalMaterial3Api

@OptIn(ExperimentalMaterial3Api::class)
internal class AttributeValueChangeHandler(
    private val onAttributeChange: (Int, String) -> Unit,
    private val idx: Int
) : (String) -> Unit {
    override fun invoke(it: String) {
        onAttributeChange(
            idx,
            it
        )
    }
}
