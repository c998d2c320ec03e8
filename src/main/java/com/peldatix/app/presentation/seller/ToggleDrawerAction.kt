/*
 * Toggles a navigation drawer, closing it when open and otherwise opening it.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope

internal class ToggleDrawerAction(private val drawerState: DrawerState) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is ignored; open and close suspend, so callers must launch this from a coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        if (drawerState.isOpen) drawerState.close() else drawerState.open()
    }
}
