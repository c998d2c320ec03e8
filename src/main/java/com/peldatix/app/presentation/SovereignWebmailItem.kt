/*
 * Adds one drawer entry whose label is Arabic when isAr is true and English otherwise. Clicking it
 * closes the navigation drawer and opens the sovereign_mail route.
 */
package com.peldatix.app.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun LazyItemScope.SovereignWebmailItem(
    isAr: Boolean,
    scope: CoroutineScope,
    navController: NavHostController,
    drawerState: DrawerState
) {
    DrawerNavItem(
        title = if (isAr) "البريد السيادي المعتمد \u2709\uFE0F" else "Sovereign Webmail \u2709\uFE0F",
        icon = Icons.Default.Email,
        onClick = {
            scope.launch { drawerState.close() }
            navController.navigate("sovereign_mail")
        }
    )
}
