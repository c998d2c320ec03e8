/*
 * Returns a click handler that launches the drawer close in the scope and, without awaiting it,
 * sets the language dialog flag to true.
 */
package com.peldatix.app.presentation

import androidx.compose.material3.DrawerState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun LanguageDialogClick(
    scope: CoroutineScope,
    drawerState: DrawerState,
    showLanguageDialog: MutableState<Boolean>
): () -> Unit =
    {
        scope.launch { drawerState.close() }
        showLanguageDialog.value = true
    }
