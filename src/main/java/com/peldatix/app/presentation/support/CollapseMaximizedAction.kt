/*
 * Collapses the maximized view by setting the shared flag to false.
 */
package com.peldatix.app.presentation.support

import androidx.compose.runtime.MutableState

class CollapseMaximizedAction(private val isMaximized: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { isMaximized.value = false }
}
