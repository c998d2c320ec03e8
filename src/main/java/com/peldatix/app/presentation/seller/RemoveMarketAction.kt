/*
 * Wraps removing one market code from a Compose state list as a no-argument callback.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.snapshots.SnapshotStateList

private class RemoveMarketAction(private val additionalList: SnapshotStateList<String>, private val code: String) : () -> Unit {
    override fun invoke() { additionalList.remove(code) }
}
