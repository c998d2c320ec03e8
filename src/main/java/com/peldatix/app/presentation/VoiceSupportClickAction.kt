/*
 * Closes the drawer in an unawaited coroutine and navigates to the support route with query
 * arguments initiateCall=true and callType=voice.
 */
package com.peldatix.app.presentation

import androidx.compose.material3.DrawerState
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class VoiceSupportClickAction(
    private val scope: CoroutineScope,
    private val navController: NavHostController,
    private val drawerState: DrawerState
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            CloseDrawerCallCoroutine(drawerState)()
        }
        // Both arguments are fixed literals, so every tap requests the same voice-call route.
        navController.navigate("support?initiateCall=true&callType=voice")
    }
}
