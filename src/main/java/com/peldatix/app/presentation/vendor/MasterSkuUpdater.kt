/*
 * Copies each received string, untrimmed and unchecked, into the shared master SKU state.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

internal class MasterSkuUpdater(
    private val masterSkuState: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        masterSkuState.value = it
    }
}
