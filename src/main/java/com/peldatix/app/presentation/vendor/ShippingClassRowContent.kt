/*
 * Serves as a LazyListScope content lambda that emits one FilterChip per shipping-class entry.
 * Each entry pairs a class id with a pair of labels that is passed on to ShippingClassLabel. The
 * chip whose id equals shippingClass shows as selected, and a tap reports that chip's id through
 * onShippingClassChange.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

/** Content of the shipping-class filter row (filter chips). */
internal class ShippingClassRowContent(
    private val shippingClasses: List<Pair<String, Pair<String, String>>>,
    private val shippingClass: String,
    private val onShippingClassChange: (String) -> Unit,
    private val isRtl: Boolean
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Items carry no explicit key, so they are tracked by position. Duplicate ids would all
        // show as selected, and no chip is selected when shippingClass matches none.
        scope.items(shippingClasses) { (cls, labels) ->
            FilterChip(
                selected = shippingClass == cls,
                onClick = remember(onShippingClassChange, cls) { { onShippingClassChange(cls) } },
                label = { ShippingClassLabel(isRtl, labels) },
                colors = FilterChipDefaults.filterChipColors(
                    selectedContainerColor = LuxGold,
                    selectedLabelColor = Color.White,
                )
            )
        }
    }
}
