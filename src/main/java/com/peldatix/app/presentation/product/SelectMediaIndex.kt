/*
 * Click callback that writes its fixed index into the shared selected-media state.
 */
package com.peldatix.app.presentation.product

import androidx.compose.runtime.MutableState

internal class SelectMediaIndex(
    private val index: Int,
    private val selectedMediaIndex: MutableState<Int>
) : Function0<Unit>{
    override operator fun invoke() {
        selectedMediaIndex.value = index
    }
}
