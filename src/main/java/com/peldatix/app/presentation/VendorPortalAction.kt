/*
 * Builds a click handler for the vendor portal: each call of the handler starts closing the drawer
 * in scope and then navigates to vendor_portal at once.
 */
package com.peldatix.app.presentation

import androidx.compose.material3.DrawerState
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun vendorPortalAction(
    scope: CoroutineScope,
    navController: NavHostController,
    drawerState: DrawerState
): () -> Unit {
    return {
        scope.launch { drawerState.close() }
        navController.navigate("vendor_portal")
    }
}
