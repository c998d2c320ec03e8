/*
 * Each call sets the shared draft-saved toast flag to true; nothing here sets it back to false.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

internal class DraftSavedToastSetter(
    private val draftSavedToastState: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        draftSavedToastState.value = true
    }
}
