/*
 * Stores each received integer straight into the shared low-stock threshold int state, with no
 * range check applied.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableIntState

internal class LowStockThresholdUpdater(
    private val lowStockThresholdState: MutableIntState,
) : Function1<Int, Unit> {
    override fun invoke(it: Int) {
        lowStockThresholdState.intValue = it
    }
}
