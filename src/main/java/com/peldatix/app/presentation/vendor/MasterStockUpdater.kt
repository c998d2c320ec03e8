/*
 * Stores each received integer straight into the shared master stock int state, with no range
 * check applied.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableIntState

internal class MasterStockUpdater(
    private val masterStockState: MutableIntState,
) : Function1<Int, Unit> {
    override fun invoke(it: Int) {
        masterStockState.intValue = it
    }
}
