/*
 * A function object that launches ToggleDrawerAction on the given scope with the drawer state,
 * usable as a plain () -> Unit handler.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OpenDrawerAction(
    private val coroutineScope: CoroutineScope,
    private val drawerState: DrawerState,
) : () -> Unit {

    override fun invoke() {
        openDrawer()
    }

    fun openDrawer() {
        coroutineScope.launch(block = ToggleDrawerAction(drawerState))
    }
}
